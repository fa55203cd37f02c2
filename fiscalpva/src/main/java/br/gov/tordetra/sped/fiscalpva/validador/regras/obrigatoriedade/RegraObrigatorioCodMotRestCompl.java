/*
 * Decides which VL_UNIT_* fields must be filled and which must be absent in records C185, C330,
 * C380, C430, C480, C815 and C880, based on the third character of COD_MOT_REST_COMPL. For each
 * record, regraSeAplica clears the four static flags, calls parse to read REG and the code, sets
 * at most one flag and rebuilds all seven static field maps through the define methods.
 * getModificadorObrigatoriedade then picks the field map and child map that match the parsed REG
 * and wraps them, with one message id, in a ModificadorObrigatoriedade. The flags and maps are
 * static, so all instances share them, and regraSeAplica must run on a record before its modifier
 * is requested.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;

/**
 * Obligation-modifying rule for records C185, C330, C380, C430, C480, C815 and C880. The third
 * character of COD_MOT_REST_COMPL picks which VL_UNIT_* fields must be filled and which must not
 * exist.
 */
public class RegraObrigatorioCodMotRestCompl extends RegraModificadoraObrigatoriedade {

    /**
     * Static, so every instance shares these flags. They are set by regraSeAplica and read by the
     * static define methods. At most one is true, because all four test the same single character.
     */
    public static boolean is3_0 = false;
    /**
     * True only after a code whose third character is '1'. The define methods then require the
     * REST pair and forbid the COMPL pair.
     */
    public static boolean is3_1 = false;
    /**
     * True only after a code whose third character is '2'. This is the one case where
     * VL_UNIT_ICMS_NA_OPERACAO_CONV is forbidden and VL_UNIT_ICMS_OP_CONV gets no entry.
     */
    public static boolean is3_2 = false;
    /**
     * True only after a code whose third character is '3'. The define methods then swap the REST
     * and COMPL pairs compared with case 1.
     */
    public static boolean is3_3 = false;

    /**
     * Filled by parse from the record being checked. getModificadorObrigatoriedade reads idReg, so
     * regraSeAplica must run on a record first.
     */
    private String codMotRestCompl;
    /**
     * Compared with the seven literals in getModificadorObrigatoriedade. A REG such as "C190"
     * matches none of them and gets null there.
     */
    private String idReg;

    /**
     * The same message id is used for every record type this rule covers.
     */
    private String idMensagemErro = MensagensValidador.MSG_OBRIGATORIO_COD_MOT_REST_COMPL.name();

    /**
     * Static maps, one field map and one child map per record type. Every call to a define method
     * replaces the field map with a new object, so all instances see the tables of the last record
     * checked.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC185;
    /**
     * Child-record table for C185. Only the constructor assigns it and no method here writes into
     * it, so every C185 modifier gets this same map object until another instance's constructor
     * replaces it.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC185;
    /**
     * Field table for C330. defineObrigatoriedadeCamposC330 replaces it on every non-empty code,
     * whatever the REG of the record being checked.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC330;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC330;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC380;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC380;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC430;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC430;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC480;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC480;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC815;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC815;
    /**
     * The C880 pair is the last of the seven. It follows the same rules as the C330 pair: the
     * field map is rebuilt per record and the child map is set only by the constructor.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC880;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC880;

    /**
     * Builds the tables from the current static flags. Before any record has been checked all four
     * flags are false, so no branch runs and every field map is built empty.
     */
    @Inject
    public RegraObrigatorioCodMotRestCompl(DescritorEscrituracao descritor) {
        // Each new instance replaces all fourteen static maps, so constructing a second rule drops
        // the tables the first one built. The field maps made here are replaced again at once by
        // the define calls below, because each define method starts with a new map.
        obrigatoriedadeCamposC185 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // The child maps are created only here. Neither regraSeAplica nor the define methods
        // reassign them.
        obrigatoriedadeFilhosC185 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeCamposC330 = new HashMap<>();
        obrigatoriedadeFilhosC330 = new HashMap<>();
        obrigatoriedadeCamposC380 = new HashMap<>();
        obrigatoriedadeFilhosC380 = new HashMap<>();
        obrigatoriedadeCamposC430 = new HashMap<>();
        obrigatoriedadeFilhosC430 = new HashMap<>();
        obrigatoriedadeCamposC480 = new HashMap<>();
        obrigatoriedadeFilhosC480 = new HashMap<>();
        obrigatoriedadeCamposC815 = new HashMap<>();
        obrigatoriedadeFilhosC815 = new HashMap<>();
        obrigatoriedadeCamposC880 = new HashMap<>();
        obrigatoriedadeFilhosC880 = new HashMap<>();
        // Each define call reads only the static is3_* flags to decide its entries.
        MetadadosRegistro registroC185 = descritor.getMetadadosRegistro("C185");
        defineObrigatoriedadeCamposC185(registroC185);
        MetadadosRegistro registroC330 = descritor.getMetadadosRegistro("C330");
        defineObrigatoriedadeCamposC330(registroC330);
        MetadadosRegistro registroC380 = descritor.getMetadadosRegistro("C380");
        defineObrigatoriedadeCamposC380(registroC380);
        MetadadosRegistro registroC430 = descritor.getMetadadosRegistro("C430");
        defineObrigatoriedadeCamposC430(registroC430);
        MetadadosRegistro registroC480 = descritor.getMetadadosRegistro("C480");
        defineObrigatoriedadeCamposC480(registroC480);
        MetadadosRegistro registroC815 = descritor.getMetadadosRegistro("C815");
        defineObrigatoriedadeCamposC815(registroC815);
        MetadadosRegistro registroC880 = descritor.getMetadadosRegistro("C880");
        defineObrigatoriedadeCamposC880(registroC880);
    }

    /**
     * Decides whether the rule applies to this record and, as a side effect, rebuilds the shared
     * tables. It returns false only when Campo.verificaVazio reports the code as empty.
     */
    @Override
    public boolean regraSeAplica(Registro registro) {
        // The flags are cleared before parsing so that a value from the previous record cannot
        // leak in. This also covers the early return for an empty code.
        is3_0 = false;
        is3_1 = false;
        is3_2 = false;
        is3_3 = false;
        // Sets idReg and codMotRestCompl. Everything below depends on them.
        parse(registro);
        // An empty code means the rule does not apply. The flags stay false, and the static maps
        // keep the tables built for the previous record because they are not rebuilt on this path.
        if (Campo.verificaVazio(codMotRestCompl)) {
            // At this point parse has already stored this record's REG in idReg, while the field
            // maps still hold the tables of the last non-empty code.
            return false;
        }

        // Only index 2, the third character, is compared. For a code "XY1Z", subSequence(2,3) is
        // "1", so only is3_1 becomes true. A non-empty code shorter than three characters sets no
        // flag, in the same way as a third character outside 0 to 3.
        CharSequence terceiro = codMotRestCompl.length() > 2 ? codMotRestCompl.subSequence(2,3) : "";
        // String.subSequence returns a String, so equals compares its content with the literal.
        // For "AB2", terceiro is "2", this line yields false and the line that tests "2" yields
        // true.
        is3_0 = terceiro.equals("0");
        is3_1 = terceiro.equals("1");
        is3_2 = terceiro.equals("2");
        is3_3 = terceiro.equals("3");

        // The tables must be rebuilt after the flags are set, because the define methods only read
        // the flags. If a define call ran before the flags were assigned, it would build the
        // tables of the wrong case.
        MetadadosRegistro registroC185 = descritor.getMetadadosRegistro("C185");
        // All seven tables are rebuilt for every non-empty code, not only the one matching idReg.
        // Checking a C330 record therefore also replaces the C185 table built while an earlier
        // C185 record was checked.
        defineObrigatoriedadeCamposC185(registroC185);
        MetadadosRegistro registroC330 = descritor.getMetadadosRegistro("C330");
        defineObrigatoriedadeCamposC330(registroC330);
        MetadadosRegistro registroC380 = descritor.getMetadadosRegistro("C380");
        defineObrigatoriedadeCamposC380(registroC380);
        MetadadosRegistro registroC430 = descritor.getMetadadosRegistro("C430");
        defineObrigatoriedadeCamposC430(registroC430);
        MetadadosRegistro registroC480 = descritor.getMetadadosRegistro("C480");
        defineObrigatoriedadeCamposC480(registroC480);
        MetadadosRegistro registroC815 = descritor.getMetadadosRegistro("C815");
        defineObrigatoriedadeCamposC815(registroC815);
        MetadadosRegistro registroC880 = descritor.getMetadadosRegistro("C880");
        defineObrigatoriedadeCamposC880(registroC880);
        // Returns true for any non-empty code. If the third character is not 0 to 3, no flag is
        // set and every field map comes out empty.
        return true;
    }

    /**
     * Table for C185. Case 0: all nine VL_UNIT_* fields must not exist. Case 1: NA_OPERACAO, the
     * three ST stock values and the REST pair are required; OP_CONV and the COMPL pair must not
     * exist. Case 2: the same as case 1, except NA_OPERACAO must not exist and OP_CONV gets no
     * entry. Case 3: the same as case 1 with the REST and COMPL pairs swapped. The other six
     * record types use the same values, so a change here must be repeated in each of them.
     */
    private static void defineObrigatoriedadeCamposC185(MetadadosRegistro registroCandidato) {
        // A fresh map on every call. A modifier built earlier keeps the old map object, which is
        // not changed again after its own call.
        obrigatoriedadeCamposC185 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // Case 0: nothing in this group is required.
        if (is3_0) {
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
            // For a code like "XY0", these nine puts give every VL_UNIT_* key the value
            // NAO_DEVE_EXISTIR. The C185 map then holds nine entries, and no field of this group
            // may be present.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Case 0 is the only case that forbids both the REST and the COMPL pair. Every other
            // case requires exactly one of the two pairs and forbids the other.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Case 1: the REST pair is required and the COMPL pair must not exist.
        if (is3_1) {
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
            // For "XY1", NA_OPERACAO is the first of six OBRIGATORIO entries. With OP_CONV and the
            // COMPL pair set to NAO_DEVE_EXISTIR, the map ends with nine entries: six required and
            // three forbidden.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The three ST stock values are OBRIGATORIO in cases 1, 2 and 3 alike and
            // NAO_DEVE_EXISTIR only in case 0. Their rule depends only on whether the third
            // character is '0'.
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The REST pair is required here. Apart from the COMPL pair, it is the only group
            // whose value differs between case 1 and case 3.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Case 2: the same as case 1, except for the NA_OPERACAO and OP_CONV entries.
        if (is3_2) {
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
            // NA_OPERACAO is OBRIGATORIO in cases 1 and 3 and NAO_DEVE_EXISTIR in cases 0 and 2.
            // Case 2 is the only non-zero case that forbids it.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The map starts empty and this key is not put in this branch, so OP_CONV ends with no
            // entry at all, unlike NAO_DEVE_EXISTIR in the other cases.
            obrigatoriedadeCamposC185.remove("VL_UNIT_ICMS_OP_CONV");
            // From here on case 2 matches case 1 entry for entry. For "XY2" the map therefore ends
            // with eight entries: five OBRIGATORIO and three NAO_DEVE_EXISTIR.
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Case 3: the reverse of case 1 for the last four fields. The COMPL pair is required and
        // the REST pair must not exist.
        if (is3_3) {
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");
            // For "XY3", NA_OPERACAO and the three stock values stay required, as in case 1.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The REST pair is forbidden here, the reverse of cases 1 and 2. A C185 record whose
            // code has '3' as its third character gets NAO_DEVE_EXISTIR for both REST fields.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // With the COMPL pair required, case 3 ends with nine entries, six OBRIGATORIO and
            // three NAO_DEVE_EXISTIR. These are the same counts as case 1, with the two pairs
            // swapped.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Table for C330. It holds the same put entries per case as C185; only the removed key list is
     * shorter (no NUM_ITEM, COD_ITEM, CST_ICMS or CFOP).
     */
    private static void defineObrigatoriedadeCamposC330(MetadadosRegistro registroCandidato) {
        // A fresh map on every call, so no entry from the previous record survives.
        obrigatoriedadeCamposC330 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // The four blocks are not chained with else. Because at most one flag is true, at most one
        // block runs, and their order does not change the result.
        if (is3_0) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
            // Case 0 for C330 gives the same nine NAO_DEVE_EXISTIR entries as C185. A C330 record
            // with code "XY0" may carry none of these VL_UNIT_* fields.
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_1) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
            // Case 1 for C330 uses the same values as C185: six keys OBRIGATORIO, and OP_CONV and
            // the COMPL pair NAO_DEVE_EXISTIR.
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Case 2: OP_CONV is left without an entry, as in C185.
        if (is3_2) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
            // For "XY2" the C330 map gets NAO_DEVE_EXISTIR for NA_OPERACAO and, after the next
            // line, no key for OP_CONV. That leaves eight entries in total.
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_3) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");
            // Case 3 for C330 keeps NA_OPERACAO and the stock values required. Only the REST and
            // COMPL puts below differ from case 1.
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The REST pair is forbidden in case 3. For "XY3" a C330 record may fill only the
            // COMPL pair of the two.
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Table for C380, with the same values per case as C330.
     */
    private static void defineObrigatoriedadeCamposC380(MetadadosRegistro registroCandidato) {
        // A fresh map on every call, so no entry from the previous record survives.
        obrigatoriedadeCamposC380 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // Entered for a code such as "AB0". For "AB" or "ABX" none of the four blocks runs, and
        // the C380 map stays empty.
        if (is3_0) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
            // Case 0 for C380 forbids all nine keys, matching C185 and C330.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_1) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
            // Case 1 for C380 makes NA_OPERACAO, the three stock values and the REST pair
            // OBRIGATORIO.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The COMPL pair is forbidden in case 1. For "AB1" a C380 record may fill the REST
            // pair but not the COMPL pair.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_2) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Case 2: OP_CONV is left without an entry, as in C185.
            obrigatoriedadeCamposC380.remove("VL_UNIT_ICMS_OP_CONV");
            // With NA_OPERACAO forbidden, case 2 requires the same five values that case 1
            // requires besides NA_OPERACAO.
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_3) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");
            // Case 3 for C380 starts like case 1. Only the REST and COMPL puts further down
            // differ.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The COMPL pair is required for "AB3". Together with the REST pair being forbidden
            // above, this shows that the choice between the pairs depends on the third character
            // being '3' rather than '1' or '2'.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Table for C430, with the same values per case as C330.
     */
    private static void defineObrigatoriedadeCamposC430(MetadadosRegistro registroCandidato) {
        // A fresh map on every call, so no entry from the previous record survives.
        obrigatoriedadeCamposC430 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // Same four-way layout as C380. The C430 map is rebuilt on every non-empty code, even when
        // the record being checked is not a C430.
        if (is3_0) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
            // Case 0 for C430 forbids all nine keys. No OBRIGATORIO value appears in this block.
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_1) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
            // Case 1 for C430 requires NA_OPERACAO first. Along with the stock values and the REST
            // pair, that makes six required keys.
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The COMPL pair is NAO_DEVE_EXISTIR in case 1 for C430, as in every other table this
            // class builds.
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_2) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Case 2: OP_CONV is left without an entry, as in C185.
            obrigatoriedadeCamposC430.remove("VL_UNIT_ICMS_OP_CONV");
            // The stock values and the REST pair stay OBRIGATORIO in case 2. Here they are the
            // only required keys, five in all.
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_3) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");
            // Case 3 for C430 requires NA_OPERACAO again, unlike case 2 just above.
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // In case 3 the REST pair is forbidden, so "AB3" and "AB1" differ only in which of the
            // two pairs a C430 record must carry.
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Table for C480, with the same values per case as C330.
     */
    private static void defineObrigatoriedadeCamposC480(MetadadosRegistro registroCandidato) {
        // A fresh map on every call, so no entry from the previous record survives.
        obrigatoriedadeCamposC480 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // C480 follows the same rules. Only the map being filled differs, so any change to a value
        // in one define method has to be copied into the six others to keep the tables aligned.
        if (is3_0) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
            // Case 0 for C480 forbids all nine keys, so a code like "AB0" leaves no VL_UNIT_*
            // field of this group allowed.
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_1) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
            // Case 1 for C480 requires NA_OPERACAO. OP_CONV, put just after it, is forbidden in
            // every case that gives it an entry.
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // REST pair required for case 1. A code "AB1" therefore yields OBRIGATORIO for
            // VL_UNIT_ICMS_ST_CONV_REST and VL_UNIT_FCP_ST_CONV_REST in the C480 map.
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_2) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Case 2: OP_CONV is left without an entry, as in C185.
            obrigatoriedadeCamposC480.remove("VL_UNIT_ICMS_OP_CONV");
            // In case 2 for C480, the three stock values are required even though NA_OPERACAO was
            // just forbidden.
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_3) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");
            // Case 3 for C480 repeats the first five values of case 1.
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Requiring the COMPL pair in case 3 is what separates it from case 1 for C480.
            // Forbidding the REST pair completes the swap.
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Table for C815, with the same values per case as C330.
     */
    private static void defineObrigatoriedadeCamposC815(MetadadosRegistro registroCandidato) {
        // A fresh map on every call, so no entry from the previous record survives.
        obrigatoriedadeCamposC815 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // Same branching for C815. The table depends only on the flags set by the latest
        // regraSeAplica call.
        if (is3_0) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
            // Case 0 for C815 forbids all nine VL_UNIT_* keys.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_1) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
            // Case 1 for C815 makes NA_OPERACAO OBRIGATORIO, with the stock values and the REST
            // pair following.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The COMPL pair is forbidden for "AB1" in C815, matching the other six tables.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_2) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Case 2: OP_CONV is left without an entry, as in C185.
            obrigatoriedadeCamposC815.remove("VL_UNIT_ICMS_OP_CONV");
            // Case 2 for C815 requires the stock values and the REST pair. That gives five
            // required keys, and OP_CONV has no entry.
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_3) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");
            // Case 3 for C815 begins with NA_OPERACAO required, exactly as in case 1.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The REST pair is forbidden in case 3 for C815, while the COMPL pair below becomes
            // required.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Table for C880, with the same values per case as C330.
     */
    private static void defineObrigatoriedadeCamposC880(MetadadosRegistro registroCandidato) {
        // A fresh map on every call, so no entry from the previous record survives.
        obrigatoriedadeCamposC880 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        // C880 is the last table rebuilt by regraSeAplica and the constructor. Its four blocks
        // mirror those of C815.
        if (is3_0) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
            // Case 0 for C880 forbids all nine keys, as in the other six tables.
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_1) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
            // Case 1 for C880 requires NA_OPERACAO. With the stock values and the REST pair, that
            // makes six OBRIGATORIO entries.
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The COMPL pair is forbidden in case 1 for C880, so "AB1" allows only the REST pair
            // of the two.
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_2) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Case 2: OP_CONV is left without an entry, as in C185.
            obrigatoriedadeCamposC880.remove("VL_UNIT_ICMS_OP_CONV");
            // Case 2 for C880 keeps the stock values and the REST pair required after forbidding
            // NA_OPERACAO.
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        if (is3_3) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_RESP_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");
            // Case 3 for C880 requires NA_OPERACAO and forbids OP_CONV, as case 1 does.
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // With this put, case 3 for C880 ends with nine entries: six OBRIGATORIO and three
            // NAO_DEVE_EXISTIR, with the COMPL pair required.
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }

    /**
     * Builds the modifier for the record last passed to regraSeAplica. It passes the static map
     * fields themselves, as they stand at this call. If no record has been parsed yet, idReg is
     * null and the first equals call throws NullPointerException.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // The REG value selects which of the seven table pairs is used. The string must match the
        // key given to the constructor exactly.
        if (idReg.equals("C185")) {
            // For REG "C185" after a code "XY1", the modifier gets the nine-entry case 1 field map
            // and the child map built by the constructor.
            return new ModificadorObrigatoriedade("C185", obrigatoriedadeFilhosC185, obrigatoriedadeCamposC185,
                    idMensagemErro);
        } else if (idReg.equals("C330")) {
            // The first argument is the same literal that idReg was compared with, so the
            // modifier's record name always matches the branch that chose the tables.
            return new ModificadorObrigatoriedade("C330", obrigatoriedadeFilhosC330, obrigatoriedadeCamposC330,
                    idMensagemErro);
        } else if (idReg.equals("C380")) {
            // Same pattern for C380: the field map passed is the one rebuilt by the latest
            // non-empty regraSeAplica call.
            return new ModificadorObrigatoriedade("C380", obrigatoriedadeFilhosC380, obrigatoriedadeCamposC380,
                    idMensagemErro);
        } else if (idReg.equals("C430")) {
            // For C430 after a code like "AB9", the field map passed is empty, because no case
            // block ran.
            return new ModificadorObrigatoriedade("C430", obrigatoriedadeFilhosC430, obrigatoriedadeCamposC430,
                    idMensagemErro);
        } else if (idReg.equals("C480")) {
            // Same selection for C480. The message id is the one shared by all seven record types.
            return new ModificadorObrigatoriedade("C480", obrigatoriedadeFilhosC480, obrigatoriedadeCamposC480,
                    idMensagemErro);
        } else if (idReg.equals("C815")) {
            // Same selection for C815. The child map is the one assigned by the constructor.
            return new ModificadorObrigatoriedade("C815", obrigatoriedadeFilhosC815, obrigatoriedadeCamposC815,
                    idMensagemErro);
        } else if (idReg.equals("C880")) {
            // Last matching branch. The REG comparisons use equals, so case and surrounding spaces
            // must match "C880" exactly.
            return new ModificadorObrigatoriedade("C880", obrigatoriedadeFilhosC880, obrigatoriedadeCamposC880,
                    idMensagemErro);
        } else {
            // Any other record type gets no modifier, so callers must handle null.
            return null;
        }
    }

    /**
     * Reads the REG and COD_MOT_REST_COMPL fields into instance state. They are kept only until
     * the next record is parsed.
     */
    private void parse(Registro registro) {
        // REG is read first. It chooses the table in getModificadorObrigatoriedade, while the code
        // read next chooses the case.
        idReg = registro.getCampo("REG").getValor();
        // parse stores the value as getValor returns it, without trimming. For " XY1", index 2
        // holds 'Y', so no flag is set and every field map comes out empty.
        codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();
    }

}
