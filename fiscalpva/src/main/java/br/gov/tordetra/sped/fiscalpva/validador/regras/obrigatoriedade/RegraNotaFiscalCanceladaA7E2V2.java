/*
 * Builds requirement tables that, for documents whose COD_SIT is 02, 03 or 04, mark every
 * descendant register and nearly every field of C100, C500, D100, D400 and D500 as must-not-exist.
 * The constructor reads each register's metadata from the descriptor once and fills two static
 * maps per type: one for the flattened subtree of child registers and one for the fields. Only
 * REG, IND_OPER (not for D400), COD_MOD and COD_SIT are marked required. The register's key
 * fields, plus CHV_NFE on C100 and CHV_CTE on D100, are left out of the map. Callers must call
 * regraSeAplica before getModificadorObrigatoriedade, because the first call records REG and
 * COD_SIT in instance fields that the second call reads.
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

public class RegraNotaFiscalCanceladaA7E2V2 extends RegraModificadoraObrigatoriedade {
    /**
     * Keyed by register id; filled by defineObrigatoriedadeFilhosC100 with every register below
     * C100 at any depth.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    /**
     * Keyed by field id; any field left out of this map gets no requirement from this rule.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>  obrigatoriedadeCamposC100;

    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposC500;

    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>  obrigatoriedadeCamposD100;

    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD400;

    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo>    obrigatoriedadeCamposD500;

    /**
     * Shared message id passed to every modifier this rule returns.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_A7E2V2.name();
    /**
     * Set by parse on each regraSeAplica call, so it reflects only the last register checked.
     */
    private String codSit;
    /**
     * Also set by parse; getModificadorObrigatoriedade picks its tables from it.
     */
    private String idReg;

    @Inject
    public RegraNotaFiscalCanceladaA7E2V2(DescritorEscrituracao descritor) {
        // The child maps are static and are replaced here, so every construction resets the tables
        // shared by all instances, and each recursive fill below adds to the map just created.
        obrigatoriedadeFilhosC100 = new HashMap<>();
        obrigatoriedadeFilhosC500 = new HashMap<>();
        obrigatoriedadeFilhosD100 = new HashMap<>();
        obrigatoriedadeFilhosD400 = new HashMap<>();
        obrigatoriedadeFilhosD500 = new HashMap<>();

        // Each register type is handled the same way: field rules first, then the recursive walk
        // over its direct children.
        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        defineObrigatoriedadeCamposC100(registroC100);
        defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

        MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
        defineObrigatoriedadeCamposC500(registroC500);
        defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());

        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposD100(registroD100);
        defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());

        MetadadosRegistro registroD400 = descritor.getMetadadosRegistro("D400");
        defineObrigatoriedadeCamposD400(registroD400);
        defineObrigatoriedadeFilhosD400(registroD400.getMetadadosRegistros());

        MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
        defineObrigatoriedadeCamposD500(registroD500);
        defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());

    }

    /**
     * Starts with every field marked must-not-exist, removes the exempt fields and then re-adds
     * the four required ones. Example with fields REG, IND_OPER, COD_MOD, COD_SIT, COD_PART,
     * CHV_NFE and X, and no key: all seven start as must-not-exist. After the removals, COD_PART
     * and X remain. The puts then make REG, IND_OPER, COD_MOD and COD_SIT required, COD_PART and X
     * must-not-exist, and leave CHV_NFE absent.
     */
    private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
        // A fresh map on each call, so rebuilding never keeps entries from an earlier descriptor.
        obrigatoriedadeCamposC100 = new HashMap<>();

        List<MetadadosCampo> listaCampos = registroC100.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // A7E2 - Remove as chaves
        List<String> camposChaves = Arrays.asList(registroC100.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC100.remove(campoChave);
        }
        // These removals come before the puts, so a required field is set to required even if it
        // was also listed as a key.
        obrigatoriedadeCamposC100.remove("REG");
		obrigatoriedadeCamposC100.remove("IND_OPER");
		obrigatoriedadeCamposC100.remove("COD_MOD");
		obrigatoriedadeCamposC100.remove("COD_SIT");
		// CHV_NFE is removed and never put back, so it ends up with no entry at all rather than
		// must-not-exist.
		obrigatoriedadeCamposC100.remove("CHV_NFE");

		
		//Permitir que esses campos sejam obrigatórios
		obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        
        // Done last, so COD_PART ends up must-not-exist even if it was a key removed above. It is
        // also added when the register has no such field.
        obrigatoriedadeCamposC100.remove("COD_PART");
        obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Same pattern as C100, with no extra field exempted apart from the keys.
     */
    private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
        obrigatoriedadeCamposC500 = new HashMap<>();

        List<MetadadosCampo> listaCampos = registroC500.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

     // A7E2 - Remove as chaves
        List<String> camposChaves = Arrays.asList(registroC500.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC500.remove(campoChave);
        }
        // The required fields are removed before being put back, so their final value comes only
        // from the puts below.
        obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        
        // Put after the key removal, so a key named COD_PART would still come back as
        // must-not-exist.
        obrigatoriedadeCamposC500.remove("COD_PART");
        obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Same pattern as C100, except that the field left out of the map is CHV_CTE instead of
     * CHV_NFE.
     */
    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
        obrigatoriedadeCamposD100 = new HashMap<>();

        List<MetadadosCampo> listaCampos = registroD100.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // A7E2 - Remove as chaves
        List<String> camposChaves = Arrays.asList(registroD100.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD100.remove(campoChave);
        }
        obrigatoriedadeCamposD100.remove("REG");
		obrigatoriedadeCamposD100.remove("IND_OPER");
		obrigatoriedadeCamposD100.remove("COD_MOD");
		obrigatoriedadeCamposD100.remove("COD_SIT");
		// CHV_CTE is not put back, so it gets no entry from this table.
		obrigatoriedadeCamposD100.remove("CHV_CTE");
		
		//Permitir que esses campos sejam obrigatórios
		obrigatoriedadeCamposD100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        
        obrigatoriedadeCamposD100.remove("COD_PART");
        obrigatoriedadeCamposD100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Only REG, COD_MOD and COD_SIT become required. An IND_OPER field, if D400 has one, keeps the
     * must-not-exist mark from the first loop.
     */
    private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
        obrigatoriedadeCamposD400 = new HashMap<>();

        List<MetadadosCampo> listaCampos = registroD400.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD400.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // A7E2 - Remove as chaves
        List<String> camposChaves = Arrays.asList(registroD400.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD400.remove(campoChave);
        }
        obrigatoriedadeCamposD400.remove("REG");
		obrigatoriedadeCamposD400.remove("COD_MOD");
		obrigatoriedadeCamposD400.remove("COD_SIT");
		
		// The map holds three required entries here, against four in the other types.
		obrigatoriedadeCamposD400.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD400.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD400.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        
        // As in the other types, COD_PART is forced to must-not-exist whether or not it appeared
        // in the metadata.
        obrigatoriedadeCamposD400.remove("COD_PART");
        obrigatoriedadeCamposD400.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Same pattern as C500: the keys are removed and the four required fields are put back.
     */
    private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
        obrigatoriedadeCamposD500 = new HashMap<>();

        List<MetadadosCampo> listaCampos = registroD500.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // A7E2 - Remove as chaves
        List<String> camposChaves = Arrays.asList(registroD500.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD500.remove(campoChave);
        }
        obrigatoriedadeCamposD500.remove("REG");
		obrigatoriedadeCamposD500.remove("IND_OPER");
		obrigatoriedadeCamposD500.remove("COD_MOD");
		obrigatoriedadeCamposD500.remove("COD_SIT");
	
		// These puts come after the removals, so the final state of these four fields is always
		// required.
		obrigatoriedadeCamposD500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposD500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        
        obrigatoriedadeCamposD500.remove("COD_PART");
        obrigatoriedadeCamposD500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Depth-first walk that flattens the whole subtree into one map. A register id met twice is
     * written twice with the same value, and an empty child list ends the recursion.
     */
    private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            // Recursing here is what makes grandchildren and deeper registers must-not-exist too,
            // not just direct children.
            defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
        }
    }

    private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        // Stores REG and COD_SIT in the instance fields, which getModificadorObrigatoriedade later
        // depends on.
        parse(registro);

        // Exact string comparison, so only two-digit values match. A value written as "2" instead
        // of "02" does not apply the rule.
        if (codSit.equals("02") || codSit.equals("03") || codSit.equals("04")) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the table pair by the REG read in the last regraSeAplica call. Each call builds a
     * new modifier, but the maps it gets are the shared static ones.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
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
        // Reached for any REG other than the five handled types, for example when the rule runs on
        // an unrelated register.
        return null;
    }

    /**
     * Reads only REG and COD_SIT from the register; no other field affects whether or how the rule
     * applies.
     */
    private void parse(Registro registro) {
        idReg = registro.getCampo("REG").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
    }

}
