/*
 * Builds tables of field and child-record requirements for records C100, C500, C800, D100, D400
 * and D500 from the record layout descriptor, and hands the matching pair to the validator when a
 * record's COD_SIT equals "05". The constructor fills static maps: every descendant child record
 * is marked NAO_DEVE_EXISTIR, and every field is NAO_DEVE_EXISTIR except a few names forced to
 * fixed values, with other key fields left without an entry. For each record, regraSeAplica must
 * run first. It reads REG, COD_SIT and COD_MOD into instance fields, sets the static COD_MOD flags
 * and rebuilds the D100 field table, which depends on them. getModificadorObrigatoriedade then
 * uses the stored REG to pick which tables to return, and because tables and flags are static,
 * every instance shares them.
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
 * Applies when COD_SIT is "05" and returns one shared pair of tables per supported REG value.
 */
public class RegraNotaFiscalInutilizadaA12E1V2 extends RegraModificadoraObrigatoriedade {

    /**
     * Set from COD_MOD of the last record passed to regraSeAplica. Only isCodMod63 is read here,
     * by defineObrigatoriedadeCamposD100, so its value at construction time (false unless an
     * earlier call changed it) shapes the first D100 field table.
     */
    public static boolean isCodMod57 = false;
    public static boolean isCodMod63 = false;
    public static boolean isCodMod67 = false;
    // REGISTROS FILHOS - Preenchidos para cada registro que tiver alterado a obrigatoriedade
    // Deve existir o registro pai e seus campos chaves
    // Não deve existir todos os registros filhos
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    // CAMPOS
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
    // REGISTROS FILHOS - Preenchidos para cada registro que tiver alterado a obrigatoriedade
    // Não deve existir todos os registros filhos
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    // CAMPOS
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
    // REGISTROS FILHOS - Preenchidos para cada registro que tiver alterado a obrigatoriedade
    // Não deve existir todos os registros filhos
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC800;
    // CAMPOS
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC800;
    // REGISTROS FILHOS - Preenchidos para cada registro que tiver alterado a obrigatoriedade
    // Não deve existir todos os registros filhos
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    // CAMPOS
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
    // REGISTROS FILHOS - Preenchidos para cada registro que tiver alterado a obrigatoriedade
    // Não deve existir todos os registros filhos
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
    // CAMPOS
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;
    // REGISTROS FILHOS - Preenchidos para cada registro que tiver alterado a obrigatoriedade
    // Não deve existir todos os registros filhos
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
    // CAMPOS
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
    /**
     * The enum constant's name, passed as the message id with every modifier this rule returns.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_INUTILIZADA.name();
    /**
     * Copied by parse from the current record; they keep the last record's values until the next
     * regraSeAplica call.
     */
    private String codSit;
    private String codMod;
    private String idReg;

    /**
     * Since the tables are static, each new instance rebuilds them and replaces those seen by
     * instances built earlier.
     */
    @Inject
    public RegraNotaFiscalInutilizadaA12E1V2(DescritorEscrituracao descritor) {
        // The child maps and the D100 field map are created here because their fill methods only
        // put into an existing map; the other field methods create their own maps.
        this.obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        this.obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        this.obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        this.obrigatoriedadeFilhosC800 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        this.obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        this.obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        this.obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        // For each record id, the field table comes from that record's own field metadata and the
        // child table from its nested records, walked to any depth.
        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        defineObrigatoriedadeCamposC100(registroC100);
        defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());
        MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
        defineObrigatoriedadeCamposC500(registroC500);
        defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
        MetadadosRegistro registroC800 = descritor.getMetadadosRegistro("C800");
        defineObrigatoriedadeCamposC800(registroC800);
        defineObrigatoriedadeFilhosC800(registroC800.getMetadadosRegistros());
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
     * Starts every layout field at NAO_DEVE_EXISTIR, then drops key fields so they get no entry,
     * then forces fixed names. The forced puts run after the key removal, so they win: if COD_SIT
     * were a key it would be dropped by the loop and then put back as OBRIGATORIO. With fields
     * REG, COD_SIT, X and Y, where Y is a key, the result is REG and COD_SIT OBRIGATORIO, X
     * NAO_DEVE_EXISTIR, and Y absent.
     */
    private static void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
        obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroC100.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            // The map is assigned anew at the start of the method, so entries from an earlier
            // construction do not carry over.
            obrigatoriedadeCamposC100.put(elementoCampo.getId(), (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        //RECUPERO OS CAMPOS CHAVES 
        List<String> camposChaves = Arrays.asList(registroC100.getChave());
        //REMOVO DA LISTA OS CAMPOS CHAVE
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC100.remove(campoChave);
        }
        // These names get their fixed values whether or not they are keys. CHV_NFE and COD_PART
        // are put even if the layout has no such field, so the table can hold ids absent from the
        // metadata.
        obrigatoriedadeCamposC100.remove("REG");
        obrigatoriedadeCamposC100.remove("IND_OPER");
        obrigatoriedadeCamposC100.remove("COD_MOD");
        obrigatoriedadeCamposC100.remove("COD_SIT");
        obrigatoriedadeCamposC100.remove("CHV_NFE");
        obrigatoriedadeCamposC100.put("CHV_NFE", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        obrigatoriedadeCamposC100.put("REG", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC100.put("IND_OPER", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC100.put("COD_MOD", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC100.put("COD_SIT", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC100.remove("COD_PART");
        obrigatoriedadeCamposC100.put("COD_PART", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
    }

    /**
     * Same steps as for C100, but without the CHV_NFE entry: REG, IND_OPER, COD_MOD and COD_SIT
     * are OBRIGATORIO and COD_PART is NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
        obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC500.put(elementoCampo.getId(), (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        //RECUPERO OS CAMPOS CHAVES 
        List<String> camposChaves = Arrays.asList(registroC500.getChave());
        //REMOVO DA LISTA OS CAMPOS CHAVE
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC500.remove(campoChave);
        }
        obrigatoriedadeCamposC500.remove("REG");
        obrigatoriedadeCamposC500.remove("IND_OPER");
        obrigatoriedadeCamposC500.remove("COD_MOD");
        obrigatoriedadeCamposC500.remove("COD_SIT");
        obrigatoriedadeCamposC500.put("REG", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC500.put("IND_OPER", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC500.put("COD_MOD", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC500.put("COD_SIT", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC500.remove("COD_PART");
        obrigatoriedadeCamposC500.put("COD_PART", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
    }

    /**
     * For C800 only REG, COD_MOD and COD_SIT are forced OBRIGATORIO, and CHV_CFE is forced
     * NAO_DEVE_EXISTIR. There is no IND_OPER or COD_PART override, so those follow the general
     * rule: NAO_DEVE_EXISTIR if a non-key layout field, no entry if a key.
     */
    private static void defineObrigatoriedadeCamposC800(MetadadosRegistro registroC800) {
        obrigatoriedadeCamposC800 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroC800.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC800.put(elementoCampo.getId(), (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        //RECUPERO OS CAMPOS CHAVES 
        List<String> camposChaves = Arrays.asList(registroC800.getChave());
        //REMOVO DA LISTA OS CAMPOS CHAVE
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC800.remove(campoChave);
        }
        obrigatoriedadeCamposC800.remove("REG");
        obrigatoriedadeCamposC800.remove("COD_MOD");
        obrigatoriedadeCamposC800.remove("COD_SIT");
        obrigatoriedadeCamposC800.remove("CHV_CFE");
        obrigatoriedadeCamposC800.put("CHV_CFE", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        obrigatoriedadeCamposC800.put("REG", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC800.put("COD_MOD", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposC800.put("COD_SIT", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
    }

    /**
     * Unlike the other field methods, this one fills the existing static map without creating it.
     * The caller must assign a fresh map first, otherwise entries from a previous build would
     * remain. It also reads isCodMod63, so the flag must already hold the current record's value.
     */
    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
        List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD100.put(elementoCampo.getId(), (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        //RECUPERO OS CAMPOS CHAVES 
        List<String> camposChaves = Arrays.asList(registroD100.getChave());
        //REMOVO DA LISTA OS CAMPOS CHAVE
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD100.remove(campoChave);
        }
        // When the flag is set, IND_FRT, COD_PART and SUB get a NAO_DEVE_EXISTIR entry even if
        // they are keys removed just above. Without the flag, non-key ones already hold that value
        // from the first loop, and key ones have no entry.
        if (isCodMod63) {
            obrigatoriedadeCamposD100.remove("IND_FRT");
            obrigatoriedadeCamposD100.remove("COD_PART");
            obrigatoriedadeCamposD100.remove("SUB");
            obrigatoriedadeCamposD100.put("IND_FRT", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
            obrigatoriedadeCamposD100.put("COD_PART", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
            obrigatoriedadeCamposD100.put("SUB", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        // These overrides run after the flag branch, so COD_PART ends as NAO_DEVE_EXISTIR in both
        // cases, and REG, IND_OPER, COD_MOD and COD_SIT always end as OBRIGATORIO.
        obrigatoriedadeCamposD100.remove("REG");
        obrigatoriedadeCamposD100.remove("IND_OPER");
        obrigatoriedadeCamposD100.remove("COD_MOD");
        obrigatoriedadeCamposD100.remove("COD_SIT");
        obrigatoriedadeCamposD100.remove("CHV_CTE");
        obrigatoriedadeCamposD100.put("CHV_CTE", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        obrigatoriedadeCamposD100.put("REG", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD100.put("IND_OPER", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD100.put("COD_MOD", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD100.put("COD_SIT", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD100.remove("COD_PART");
        obrigatoriedadeCamposD100.put("COD_PART", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
    }

    /**
     * For D400 there is no IND_OPER override: it is NAO_DEVE_EXISTIR if it is a non-key layout
     * field, and has no entry if it is a key.
     */
    private static void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
        obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroD400.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD400.put(elementoCampo.getId(), (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        //RECUPERO OS CAMPOS CHAVES 
        List<String> camposChaves = Arrays.asList(registroD400.getChave());
        //REMOVO DA LISTA OS CAMPOS CHAVE
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD400.remove(campoChave);
        }
        obrigatoriedadeCamposD400.remove("REG");
        obrigatoriedadeCamposD400.remove("COD_MOD");
        obrigatoriedadeCamposD400.remove("COD_SIT");
        obrigatoriedadeCamposD400.put("REG", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD400.put("COD_MOD", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD400.put("COD_SIT", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD400.remove("COD_PART");
        obrigatoriedadeCamposD400.put("COD_PART", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
    }

    /**
     * Same forced entries as C500: REG, IND_OPER, COD_MOD and COD_SIT are OBRIGATORIO, and
     * COD_PART is NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
        obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroD500.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposD500.put(elementoCampo.getId(), (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
        }
        //RECUPERO OS CAMPOS CHAVES 
        List<String> camposChaves = Arrays.asList(registroD500.getChave());
        //REMOVO DA LISTA OS CAMPOS CHAVE
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposD500.remove(campoChave);
        }
        obrigatoriedadeCamposD500.remove("REG");
        obrigatoriedadeCamposD500.remove("IND_OPER");
        obrigatoriedadeCamposD500.remove("COD_MOD");
        obrigatoriedadeCamposD500.remove("COD_SIT");
        obrigatoriedadeCamposD500.put("REG", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD500.put("IND_OPER", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD500.put("COD_MOD", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD500.put("COD_SIT", (EnumTipoObrigatoriedadeCampo.OBRIGATORIO));
        obrigatoriedadeCamposD500.remove("COD_PART");
        obrigatoriedadeCamposD500.put("COD_PART", (EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR));
    }

    /**
     * Depth-first walk that marks every descendant, not only direct children, as NAO_DEVE_EXISTIR,
     * while the record itself gets no entry. For example, C100 with child A that has child B
     * yields entries for A and B. An id reached twice is overwritten with the same value, and an
     * empty list ends the recursion. The target map must already exist.
     */
    private static void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            //RECURSIVIDADE
            defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }

    }

    /**
     * Same depth-first fill as for C100, into the C500 child table. The C800, D100, D400 and D500
     * versions below differ only in the map they fill.
     */
    private static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            //RECURSIVIDADE
            defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
        }

    }

    private static void defineObrigatoriedadeFilhosC800(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC800.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            //RECURSIVIDADE
            defineObrigatoriedadeFilhosC800(registroAtual.getMetadadosRegistros());
        }

    }

    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            //RECURSIVIDADE
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }

    }

    private static void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            //RECURSIVIDADE
            defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
        }

    }

    private static void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            //RECURSIVIDADE
            defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
        }

    }

    /**
     * Runs for every record, whatever its REG. It must come before getModificadorObrigatoriedade
     * because it stores the REG used there. The D100 field table is rebuilt on every call, using
     * the inherited descritor, so that it matches the current COD_MOD.
     */
    @Override
    public boolean regraSeAplica(Registro registro) {
        // The flags are cleared before parse, so if reading the record fails they stay false
        // instead of keeping the previous record's values.
        isCodMod57 = false;
        isCodMod63 = false;
        isCodMod67 = false;
        parse(registro);
        // These must be set before the D100 rebuild below, which reads isCodMod63. With COD_MOD
        // "63", D100 gets entries for IND_FRT and SUB even when they are keys.
        isCodMod57 = codMod.equals("57");
        isCodMod63 = codMod.equals("63");
        isCodMod67 = codMod.equals("67");
        // A fresh map is needed because defineObrigatoriedadeCamposD100 only puts into the
        // existing map and never clears it.
        obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        defineObrigatoriedadeCamposD100(registroD100);
        // String.equals is exact: "05" applies, while "5" or "05 " does not.
        if (codSit.equals("05")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the tables by idReg from the most recent parse, so it reflects whichever record
     * regraSeAplica saw last. The static maps themselves are passed in, not copies made here. For
     * REG "D100", the D100 table returned is the one rebuilt for that record's COD_MOD.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        if (idReg.equals("C100")) {
            return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100,
                    obrigatoriedadeCamposC100, idMensagemErro);

        } else if (idReg.equals("D100")) {
            return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100,
                    obrigatoriedadeCamposD100, idMensagemErro);
        } else if (idReg.equals("D400")) {
            return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400,
                    obrigatoriedadeCamposD400, idMensagemErro);
        } else if (idReg.equals("D500")) {
            return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500,
                    obrigatoriedadeCamposD500, idMensagemErro);
        } else if (idReg.equals("C500")) {
            return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500,
                    obrigatoriedadeCamposC500, idMensagemErro);
        } else if (idReg.equals("C800")) {
            return new ModificadorObrigatoriedade("C800", obrigatoriedadeFilhosC800,
                    obrigatoriedadeCamposC800, idMensagemErro);
        }
        // Any REG outside the six handled ids, for example a child record id, gives null.
        return null;
    }

    /**
     * Reads the three fields by id and stores their values as given, with no trimming or
     * conversion. The comparisons in regraSeAplica and getModificadorObrigatoriedade therefore see
     * the raw text.
     */
    private void parse(Registro registro) {
        idReg = registro.getCampo("REG").getValor();
        codSit = registro.getCampo("COD_SIT").getValor();
        codMod = registro.getCampo("COD_MOD").getValor();
    }

}
