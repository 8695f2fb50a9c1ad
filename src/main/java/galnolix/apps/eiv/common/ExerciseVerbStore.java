/*
 * Builds exercise rounds from the verb lists held by VerbApplication. createExerciseData draws
 * five distinct random verbs from the full list, or from the favorites list when
 * setFavorites(true) was called first. doMemorySecondStep reshuffles that same round and resets
 * one blank MemoryVerb answer per verb, so a round must already exist. createAssociateData builds
 * a fresh round, pairs each infinitive with its past forms under a shared id, shuffles the past
 * forms and refills the free-group pool. Lists are reused and returned by reference, so earlier
 * callers see them cleared and refilled.
 */
package galnolix.apps.eiv.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class ExerciseVerbStore {

	/**
	 * Round size; createAssociateData also adds exactly this many free groups, 1 through 5.
	 */
	private final static int numVerb = 5;

    private ArrayList<Verb> verbList;
	private ArrayList<MemoryVerb> MemoryTryingList;
    private ArrayList<Infinitive> associateInfinitives;
    private ArrayList<PastForms> associatePasts;
    private LinkedList<Integer> assocFreeGroups;
    private LinkedList<Integer> assocBusyGroups;
    private boolean favorites;
    private VerbApplication mApp;

    public ExerciseVerbStore(VerbApplication mApp) {
        this.mApp = mApp;
	}

	public ArrayList<Verb> createExerciseData() {
        if (verbList == null) {
            verbList = new ArrayList<Verb>(numVerb);
        } else {
            verbList.clear();
        }
        Random mRand = new Random();
        ArrayList<Integer> verbIndexes = new ArrayList<Integer>(numVerb);

        ArrayList<Verb> VerbArray;
        // The flag is read at call time, so setFavorites must precede the round it should affect.
        if (favorites) {
            VerbArray = mApp.getVerbListFav();
        } else {
            VerbArray = mApp.getVerbList();
        }

        // pick distinct random verbs
        for (int i = 0; i < numVerb;) {
            int index = mRand.nextInt(VerbArray.size());
            if (!verbIndexes.contains(index)) {
    			verbList.add(VerbArray.get(index));
                verbIndexes.add(index);
                i++;
    		}
    	}
		return verbList;
	}
	
	public ArrayList<Verb> doMemorySecondStep() {
        // Shuffling happens before the answer slots are rebuilt, so slot i corresponds to
        // verbList.get(i) in the new order.
        Collections.shuffle(verbList);
        if (MemoryTryingList == null) {
            MemoryTryingList = new ArrayList<MemoryVerb>(numVerb);
        } else {
            MemoryTryingList.clear();
        }
		for (int i = 0; i < verbList.size(); i++) {
		    MemoryTryingList.add(new MemoryVerb());
		}
		return verbList;
	}

    public void createAssociateData() {
        // If any of the four collections is null, all four are reallocated together.
        if (associateInfinitives == null || associatePasts == null ||
                assocFreeGroups == null || assocBusyGroups == null) {
            associateInfinitives = new ArrayList<Infinitive>(numVerb);
            associatePasts = new ArrayList<PastForms>(numVerb);
            assocFreeGroups = new LinkedList<Integer>();
            assocBusyGroups = new LinkedList<Integer>();
        } else {
            associateInfinitives.clear();
            associatePasts.clear();
            assocBusyGroups.clear();
            assocFreeGroups.clear();
        }

        // Refills verbList, so the ids below are the positions 0 to 4 of the new round.
        createExerciseData();

        for (int i = 0; i < verbList.size(); i++) {
            Infinitive infinitive = new Infinitive(i, verbList.get(i).getmInfinitive());
            associateInfinitives.add(infinitive);
            // The infinitive and past forms of one verb share the id i, which is how a matching
            // pair is recognised after the shuffle.
            PastForms pastForms = new PastForms(i, verbList.get(i).getmPastSimple(),
                    verbList.get(i).getmPastParticiple());
            associatePasts.add(pastForms);
        }

        // Only past forms are shuffled; infinitives stay in round order, so an infinitive's id
        // equals its index.
        Collections.shuffle(associatePasts);

        // One free group per verb, numbered from 1; the busy list is left empty.
        assocFreeGroups.add(1);
        assocFreeGroups.add(2);
        assocFreeGroups.add(3);
        assocFreeGroups.add(4);
        assocFreeGroups.add(5);
    }

	public ArrayList<Verb> getVerbList() {
		return verbList;
	}

	public ArrayList<MemoryVerb> getMemoryTryingList() {
		return MemoryTryingList;
	}

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public ArrayList<Infinitive> getAssociateInfinitives() {
        return associateInfinitives;
    }

    public ArrayList<PastForms> getAssociatePasts() {
        return associatePasts;
    }

    public LinkedList<Integer> getAssocFreeGroups() {
        return assocFreeGroups;
    }

    public LinkedList<Integer> getAssocBusyGroups() {
        return assocBusyGroups;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its store.
     */
    public class PastForms extends AssociationItem {

        private final String pastSimple;
        private final String pastParticiple;

        public PastForms(int id, String pastSimple, String pastParticiple) {
            super(id);
            this.pastSimple = pastSimple;
            this.pastParticiple = pastParticiple;
        }

        public String getPastParticiple() {
            return pastParticiple;
        }

        public String getPastSimple() {
            return pastSimple;
        }
    }

    public class Infinitive extends AssociationItem {

        private final String infinitive;

        public Infinitive(int id, String infinitive) {
            super(id);
            this.infinitive = infinitive;
        }

        public String getInfinitive() {
            return infinitive;
        }
    }

    /**
     * Common state for both association sides: id, group, paired item and two check flags.
     */
    public class AssociationItem {
        protected final int id;
        /**
         * Starts at -1, outside the 1 to 5 range placed in the free-group pool.
         */
        protected int group = -1;
        protected AssociationItem fellow = null;
        protected boolean correct = false;
        protected boolean checking = false;

        public AssociationItem(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public int getGroup() {
            return group;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public AssociationItem getFellow() {
            return fellow;
        }

        public void setFellow(AssociationItem fellow) {
            this.fellow = fellow;
        }

        public boolean isCorrect() {
            return correct;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }

        public boolean isChecking() {
            return checking;
        }

        public void setChecking(boolean checking) {
            this.checking = checking;
        }
    }


	/**
	 * One answer slot for the memory step; both forms start as empty strings.
	 */
	public class MemoryVerb {
		private String pastParticiple = "";
        private String pastSimple = "";
		
		public MemoryVerb() {
		}

        public String getPastParticiple() {
            return pastParticiple;
        }

        public void setPastParticiple(String pastParticiple) {
            this.pastParticiple = pastParticiple;
        }

        public String getPastSimple() {
            return pastSimple;
        }

        public void setPastSimple(String pastSimple) {
            this.pastSimple = pastSimple;
        }
    }

}
