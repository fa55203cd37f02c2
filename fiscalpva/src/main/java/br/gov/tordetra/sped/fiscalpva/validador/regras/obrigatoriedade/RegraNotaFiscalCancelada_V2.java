/*
 * Builds, for records C100, C500, D100, D400 and D500, tables of which fields and descendant
 * records may appear, and hands the matching pair to the validator when COD_SIT is 02 to 05. The
 * constructor reads each record's metadata from the descriptor, marks every field NAO_DEVE_EXISTIR
 * except key fields and a small required core, and marks every descendant record NAO_DEVE_EXISTIR.
 * regraSeAplica reads REG and COD_SIT into instance fields, and getModificadorObrigatoriedade then
 * picks tables by the stored REG, so it must follow regraSeAplica for the same record. The tables
 * are static, so each new instance rebuilds them and all instances share the latest set.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Because idReg and codSit are overwritten on every regraSeAplica call, an instance only holds the
 * state of the last record it parsed.
 */
public class RegraNotaFiscalCancelada_V2 extends RegraModificadoraObrigatoriedade {

    /**
     * Child-record tables are keyed by record id and field tables by field id; all are static and
     * are replaced whenever a new instance is constructed.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
    
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
    /**
     * The enum constant's name, not the constant itself, is passed as the message id to every
     * modifier this rule returns.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_V2.name();
    
    /**
     * Filled by parse from the record's own fields; getModificadorObrigatoriedade reads idReg
     * without checking it was set.
     */
    private String codSit;
    private String idReg;

    @Inject
	public RegraNotaFiscalCancelada_V2(DescritorEscrituracao descritor) {
    	
    	// The child maps must exist before the defineObrigatoriedadeFilhos methods run, since
    	// those only add to the map and recurse; on the first construction the static fields would
    	// otherwise still be null. The field maps, by contrast, are created inside their own
    	// define methods.
    	obrigatoriedadeFilhosC100 = new HashMap<>();
    	obrigatoriedadeFilhosC500 = new HashMap<>();
    	obrigatoriedadeFilhosD100 = new HashMap<>();
    	obrigatoriedadeFilhosD400 = new HashMap<>();
    	obrigatoriedadeFilhosD500 =new HashMap<>();
    	// Each record is handled fields first, then its children, passing the children's metadata
    	// as the starting level of the recursive walk.
    	MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        defineObrigatoriedadeCamposC100(registroC100);
        defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
    	MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
        defineObrigatoriedadeCamposC500(registroC500);
        defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
        //Regras D100
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposD100(registroD100);
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());
        
      //Regras D400
        MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
        defineObrigatoriedadeCamposD400(registroD400);
        defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());
        
        //Regras D500
        MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
        defineObrigatoriedadeCamposD500(registroD500);
        defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
    }

      
    /**
     * Starts by forbidding every field, then carves out exceptions. For example, with fields REG,
     * IND_OPER, COD_PART, VL_DOC and no key fields, REG and IND_OPER end OBRIGATORIO and COD_PART
     * and VL_DOC end NAO_DEVE_EXISTIR; COD_MOD and COD_SIT get OBRIGATORIO entries even if absent
     * from the metadata, since put adds them.
     */
    private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
    	obrigatoriedadeCamposC100 = new HashMap<>();
    	List<MetadadosCampo> listaCampos = registroC100.getCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
    	// Key fields are removed, not reassigned, so they end with no entry at all rather than a
    	// required or forbidden one.
    	List<String> camposChaves = Arrays.asList(registroC100.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposC100.remove(campoChave);
		}
    	// CHV_NFE is removed here but never put back, so like the key fields it is left without an
    	// entry.
    	obrigatoriedadeCamposC100.remove("REG");
    	obrigatoriedadeCamposC100.remove("IND_OPER");
    	obrigatoriedadeCamposC100.remove("COD_MOD");
    	obrigatoriedadeCamposC100.remove("COD_SIT");
    	obrigatoriedadeCamposC100.remove("CHV_NFE");
    	obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        // COD_PART is written last, so it ends NAO_DEVE_EXISTIR even if a key field or an earlier
        // step had dropped it.
        obrigatoriedadeCamposC100.remove("COD_PART");
        obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }
    
    /**
     * Same steps as for C100, except there is no CHV_NFE exemption, so a CHV_NFE field here would
     * stay NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
    	obrigatoriedadeCamposC500 = new HashMap<>();
    	List<MetadadosCampo> listaCampos = registroC500.getCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
    	List<String> camposChaves = Arrays.asList(registroC500.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposC500.remove(campoChave);
		}
    	obrigatoriedadeCamposC500.remove("REG");
    	obrigatoriedadeCamposC500.remove("IND_OPER");
    	obrigatoriedadeCamposC500.remove("COD_MOD");
    	obrigatoriedadeCamposC500.remove("COD_SIT");
    	obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.remove("COD_PART");
        obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }
    
    /**
     * Same steps as for C100, with CHV_CTE as the field left without an entry instead of CHV_NFE.
     */
    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
    	obrigatoriedadeCamposD100 = new HashMap<>();
    	List<MetadadosCampo> listaCampos = registroD100.getCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
    	
    	List<String> camposChaves = Arrays.asList(registroD100.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposD100.remove(campoChave);
		}
    	
		obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		obrigatoriedadeCamposD100.remove("CHV_CTE");
    	
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposD100.remove("COD_PART");
		obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		
    }
    
    /**
     * Unlike the other records, IND_OPER is not in the required set here, so if D400's metadata
     * has such a field it keeps NAO_DEVE_EXISTIR; only REG, COD_MOD and COD_SIT become
     * OBRIGATORIO.
     */
    private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
    	obrigatoriedadeCamposD400 = new HashMap<>();
    	List<MetadadosCampo> listaCampos = registroD400.getCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
    	
    	List<String> camposChaves = Arrays.asList(registroD400.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposD400.remove(campoChave);
		}
    	
    	obrigatoriedadeCamposD400.remove("REG");
    	obrigatoriedadeCamposD400.remove("COD_MOD");
    	obrigatoriedadeCamposD400.remove("COD_SIT");
    	
    	obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD400.remove("COD_PART");
    	obrigatoriedadeCamposD400.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }
    
    /**
     * Same steps as for C500: REG, IND_OPER, COD_MOD and COD_SIT required, key fields left without
     * entry, COD_PART forbidden.
     */
    private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
    	obrigatoriedadeCamposD500 = new HashMap<>();
    	List<MetadadosCampo> listaCampos = registroD500.getCampos();
    	for (MetadadosCampo elementoCampo : listaCampos) {
    		obrigatoriedadeCamposD500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
    	
    	List<String> camposChaves = Arrays.asList(registroD500.getChave());
    	for (String campoChave : camposChaves) {
    		obrigatoriedadeCamposD500.remove(campoChave);
		}
    	
    	obrigatoriedadeCamposD500.remove("REG");
    	obrigatoriedadeCamposD500.remove("IND_OPER");
    	obrigatoriedadeCamposD500.remove("COD_MOD");
    	obrigatoriedadeCamposD500.remove("COD_SIT");
    	
    	obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    	obrigatoriedadeCamposD500.remove("COD_PART");
    	obrigatoriedadeCamposD500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }
    
    /**
     * Walks the child tree depth first and flattens it into one map keyed by id, so grandchildren
     * and deeper records are forbidden too; a record with an empty child list ends its branch, and
     * an id seen at two levels keeps a single entry.
     */
    private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
    	for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
		}
    }
    
    /**
     * Same flattening walk as for C100, over C500's descendants.
     */
    private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
    	for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
    }
    
    /**
     * Same flattening walk, over D100's descendants.
     */
    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
    	for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
		}
    }
    /**
     * Same flattening walk, over D400's descendants.
     */
    private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
    	for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
		}
    }
    
    /**
     * Same flattening walk, over D500's descendants.
     */
    private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
    	for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
		}
    }

    @Override
	public boolean regraSeAplica(Registro registro) {
        // Parsing here is what fills idReg for the later getModificadorObrigatoriedade call, so it
        // runs even when the rule turns out not to apply.
        parse(registro);
        // A regra vale apenas para COD_SIT de 02 a 05
        if (!codSit.equals("02") && !codSit.equals("03") && !codSit.equals("04") && !codSit.equals("05")) {
            return false;
        }
		return true;
	}


	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Chooses the table pair by the REG value stored by the last parse; the first constructor
		// argument repeats that id.
		if (idReg.equals("C100")) {
			return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100, idMensagemErro);
		} else if (idReg.equals("D100")) {
			return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
		} else if (idReg.equals("D400")) {
			return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400, idMensagemErro);
		} else if (idReg.equals("D500")) {
			return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500, idMensagemErro);
		} else if (idReg.equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, idMensagemErro);
		}
		// Any other REG value, or a record whose REG is none of the five, yields null rather than
		// a modifier.
		return null;
	}

    /**
     * Reads only REG and COD_SIT; both are overwritten on each call, with no check that the record
     * has those fields.
     */
    private void parse(Registro registro) {
        idReg = registro.getCampo("REG").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
    }
}
