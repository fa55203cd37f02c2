/*
 * Decides, for each record of eight types, which fields must be filled and which must be absent,
 * from the third character of the record's COD_MOT_REST_COMPL value. regraSeAplica reads REG and
 * the code through parse, sets four static flags, and rebuilds one static field map per record
 * type from those flags. getModificadorObrigatoriedade then wraps the map for the parsed REG,
 * together with that type's child map and one fixed message id. Flags and maps are static, so
 * every instance reads and writes the same state. What getModificadorObrigatoriedade returns
 * depends on the latest regraSeAplica run on any instance, so the two calls must be made in that
 * order for each record.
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
 * Sets which fields of the C185, C186, C330, C380, C430, C480, C815 and C880 records must or must
 * not be filled. The choice depends on the third character of COD_MOT_REST_COMPL. The rule applies
 * only when that code is not empty.
 */
public class RegraObrigatorioCodMotRestCompl_15001_V1 extends RegraModificadoraObrigatoriedade {

    /**
     * These flags are static, so every instance shares them, and so do the static define methods
     * that read them. Each call to regraSeAplica overwrites them.
     */
    public static boolean is3_0 = false;
    /**
     * Set only when index 2 of the code holds '1'. In the seven value-field tables this selects
     * the block that requires VL_UNIT_ICMS_NA_OPERACAO_CONV and the restitution values and forbids
     * the complement values.
     */
    public static boolean is3_1 = false;
    /**
     * Set only when index 2 holds '2'. It is the one branch in which a key that the other branches
     * put is left without an entry: VL_UNIT_ICMS_OP_CONV in the seven value-field tables and
     * NUM_DOC_ENTRADA in C186.
     */
    public static boolean is3_2 = false;
    /**
     * Set only when index 2 holds '3'. It is the only branch that makes the complement fields
     * OBRIGATORIO, and in C186 the only one that requires the ST base and ST value of the entry.
     */
    public static boolean is3_3 = false;


    /**
     * This holds the COD_MOT_REST_COMPL value of the record last passed to parse.
     */
    private String codMotRestCompl;
    /**
     * This holds the REG value of the record last passed to parse. getModificadorObrigatoriedade
     * uses it to pick which map pair to return.
     */
    private String idReg;
    /**
     * Every modifier built here carries this one message id, whatever the record type.
     */
    private String idMensagemErro = MensagensValidador.MSG_OBRIGATORIO_COD_MOT_REST_COMPL.name();
    /**
     * This map is protected, unlike the other maps, so subclasses can read it and replace it
     * through defineObrigatoriedadeCamposC185NaoEstatico.
     */
    protected static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC185;
    /**
     * The child maps are created in the constructor and never filled. Each modifier therefore
     * always gets an empty child map.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC185;

    /**
     * Field rules for C186, keyed by field name. After a rebuild with one flag set it holds nine
     * keys, or eight under is3_2, where NUM_DOC_ENTRADA is left out.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC186;
    /**
     * Handed to the C186 modifier as its child-record rules. In this class it is only ever
     * assigned a new empty map.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC186;

    /**
     * Field rules for C330. For any flag it ends with the same keys and values as the C185 map,
     * because both tables put the same nine fields with the same values.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC330;
    /**
     * Passed as the child argument of the C330 modifier. Its only writes are the constructor's
     * assignments.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC330;

    /**
     * Field rules for C380. It is a separate map object from the C330 one even though the contents
     * match, so each record type's modifier holds its own reference.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC380;
    /**
     * Child rules for C380, recreated empty each time an instance is constructed.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC380;

    /**
     * Field rules for C430. A field with no key here gets no entry from this rule for the current
     * code.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC430;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC430;

    /**
     * Field rules for C480. getModificadorObrigatoriedade hands it out only when the parsed REG
     * equals "C480".
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC480;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC480;

    /**
     * Field rules for C815. With no flag set, as for a code shorter than three characters, it is
     * left as an empty map.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC815;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC815;

    /**
     * Field rules for C880, the last of the eight tables that regraSeAplica rebuilds. It is built
     * from the same flag values as the other seven, so all eight describe the same code.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC880;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC880;

    /**
     * The constructor creates all the maps and then runs every define method once. At that point
     * the static flags hold whatever value the last instance or call left in them. Each map is
     * rebuilt on every regraSeAplica anyway.
     */
    @Inject
    public RegraObrigatorioCodMotRestCompl_15001_V1(DescritorEscrituracao descritor) {

        // C185
        obrigatoriedadeCamposC185 = new HashMap<>();
        // Each new instance replaces the shared C185 child map. A modifier created earlier still
        // holds the previous map object, which is also empty.
        obrigatoriedadeFilhosC185 = new HashMap<>();

        // C186
        obrigatoriedadeCamposC186 = new HashMap<>();
        // The field is static, so constructing a second instance resets this map for the first
        // instance too.
        obrigatoriedadeFilhosC186 = new HashMap<>();

        // C330
        obrigatoriedadeCamposC330 = new HashMap<>();
        obrigatoriedadeFilhosC330 = new HashMap<>();

        // C380
        obrigatoriedadeCamposC380 = new HashMap<>();
        obrigatoriedadeFilhosC380 = new HashMap<>();

        //C430
        obrigatoriedadeCamposC430 = new HashMap<>();
        // These pairs may be created in any order, because no define method reads a child map.
        obrigatoriedadeFilhosC430 = new HashMap<>();

        //C480
        obrigatoriedadeCamposC480 = new HashMap<>();
        obrigatoriedadeFilhosC480 = new HashMap<>();

        //C815
        obrigatoriedadeCamposC815 = new HashMap<>();
        obrigatoriedadeFilhosC815 = new HashMap<>();

        //C880
        obrigatoriedadeCamposC880 = new HashMap<>();
        // After this line every field map and child map is non-null. From then on, once any
        // instance has been constructed, getModificadorObrigatoriedade never passes a null map.
        obrigatoriedadeFilhosC880 = new HashMap<>();

        // Each define method replaces its field map, so the maps created just above are discarded
        // at once. Only the child maps survive from this block.
        MetadadosRegistro registroC185 = descritor.getMetadadosRegistro("C185");
        // The wrapper is overridable, so when it is called from the constructor a subclass
        // override runs here, before the subclass's own field initializers and constructor body.
        defineObrigatoriedadeCamposC185NaoEstatico(registroC185);

        // Each record type's metadata is looked up in the injected descriptor by its fixed type
        // string, once per table.
        MetadadosRegistro registroC186 = descritor.getMetadadosRegistro("C186");
        // The flags are false here unless an earlier regraSeAplica on some instance set one. In
        // that case C186 is built for that earlier code.
        defineObrigatoriedadeCamposC186(registroC186);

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
        // C880 is built last. When the constructor returns, the eight field maps agree with one
        // set of flag values.
        defineObrigatoriedadeCamposC880(registroC880);

    }

    /**
     * Returns false, and leaves all maps untouched, when COD_MOT_REST_COMPL is empty. Otherwise it
     * sets the flags and rebuilds every map, then returns true. It returns true even when no flag
     * matched, and in that case every field map ends up empty.
     */
    @Override
    public boolean regraSeAplica(Registro registro) {
        // All four flags are cleared first. Without this, a flag set for an earlier record would
        // still be true if this record has an empty code or a third character outside 0 to 3.
        is3_0 =false;
        // Because the flags are cleared before parse, they are already all false if reading a
        // field throws, rather than still holding the previous record's branch.
        is3_1 =false;
        is3_2 =false;
        is3_3 =false;
        // Both the record type and the code must be read before the emptiness test and the
        // character checks below.
        parse(registro);
        // An empty code ends the method before the flags are set. The flags stay false from the
        // reset above, and the maps keep the content built for the previous record.
        if (Campo.verificaVazio(codMotRestCompl)) {
            // A false result skips all eight rebuilds, so the rebuild work is done only for
            // records whose code is not empty.
            return false;
        }
        // The third character of the code (index 2) picks the branch. For example, a code whose
        // third character is 1 sets only is3_1. At most one flag can be true, because each flag
        // compares against a different digit. A code with fewer than three characters sets no
        // flag.
        is3_0 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("0");
        // On a String, subSequence(2, 3) returns a one-character String, so equals with "1"
        // compares two strings. For example, "XY1" has length 3 and holds '1' at index 2, so is3_1
        // becomes true.
        is3_1 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("1");
        // The length test runs first and short-circuits. A two-character code such as "12"
        // therefore yields false here instead of throwing StringIndexOutOfBoundsException.
        is3_2 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("2");
        // Only the character at index 2 counts. Any characters after it, as in a six-character
        // code, have no effect on which flag is set.
        is3_3 = codMotRestCompl.length() > 2 && codMotRestCompl.subSequence(2, 3).equals("3");


        // The maps must be rebuilt after the flags are set, because every define method reads the
        // flags. Running these calls before the lines above would build maps for the wrong branch.
        MetadadosRegistro registroC185 = descritor.getMetadadosRegistro("C185");
        // The instance wrapper is used here, as in the constructor, so a subclass override of the
        // C185 build applies to every record.
        defineObrigatoriedadeCamposC185NaoEstatico(registroC185);

        MetadadosRegistro registroC186 = descritor.getMetadadosRegistro("C186");
        // C186 is rebuilt even when the current record is a C185 or a C330. Every call rebuilds
        // all eight tables whatever REG holds.
        defineObrigatoriedadeCamposC186(registroC186);

        MetadadosRegistro registroC330 = descritor.getMetadadosRegistro("C330");
        // C330 through C880 read the same flag values. After these calls, a C330 record and a C380
        // record with the same code get maps with identical contents.
        defineObrigatoriedadeCamposC330(registroC330);

        MetadadosRegistro registroC380 = descritor.getMetadadosRegistro("C380");
        defineObrigatoriedadeCamposC380(registroC380);

        MetadadosRegistro registroC430 = descritor.getMetadadosRegistro("C430");
        defineObrigatoriedadeCamposC430(registroC430);

        MetadadosRegistro registroC480 = descritor.getMetadadosRegistro("C480");
        // The order of these eight calls does not change the result, because each one reads only
        // the flags and writes only its own map.
        defineObrigatoriedadeCamposC480(registroC480);

        MetadadosRegistro registroC815 = descritor.getMetadadosRegistro("C815");
        defineObrigatoriedadeCamposC815(registroC815);

        MetadadosRegistro registroC880 = descritor.getMetadadosRegistro("C880");
        // idReg still holds the current record's type after this call.
        // getModificadorObrigatoriedade uses it to choose among the maps just built.
        defineObrigatoriedadeCamposC880(registroC880);

        return true;
    }



  /**
   * This instance method only delegates to the static one. It lets a subclass change how the C185
   * map is built, which a static method alone does not allow.
   */
  protected void defineObrigatoriedadeCamposC185NaoEstatico(MetadadosRegistro registroC185) {
        // The constructor and regraSeAplica both reach the static builder only through this
        // wrapper, so overriding it changes both builds. The static method itself cannot be
        // overridden.
        defineObrigatoriedadeCamposC185(registroC185);
    }

    /**
     * The C185 map is rebuilt from scratch on every call. At most one of the four blocks below
     * runs, because only one flag can be true. With no flag set the map stays empty.
     */
    protected static void defineObrigatoriedadeCamposC185(MetadadosRegistro registroCandidato) {
        // A new map replaces the old one. Entries from an earlier record's branch therefore never
        // leak into this one, and a modifier built earlier keeps the map it was given.
        obrigatoriedadeCamposC185 = new HashMap<>();

        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            // The map was just created, so these removals find no keys. A listed field simply gets
            // no entry in the map.
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
            // None of these nine fields is put afterwards in any C185 branch. QUANT_CONV, UNID,
            // VL_UNIT_CONV and the item fields therefore never carry an entry from this rule.
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");

            // Across branches 0, 1, 2 and 3, VL_UNIT_ICMS_NA_OPERACAO_CONV is NAO_DEVE_EXISTIR,
            // OBRIGATORIO, NAO_DEVE_EXISTIR and OBRIGATORIO.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // VL_UNIT_ICMS_OP_CONV is NAO_DEVE_EXISTIR in branches 0, 1 and 3 and has no entry in
            // branch 2, so no C185 branch requires it.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The three ST stock fields share one pattern: NAO_DEVE_EXISTIR in branch 0 and
            // OBRIGATORIO in branches 1, 2 and 3.
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The two _CONV_REST fields are OBRIGATORIO in branches 1 and 2 and NAO_DEVE_EXISTIR
            // in branches 0 and 3.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The two _CONV_COMPL fields are OBRIGATORIO only in branch 3 and NAO_DEVE_EXISTIR in
            // branches 0, 1 and 2.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Branch 0 puts all nine keys. A nine-entry map made up entirely of NAO_DEVE_EXISTIR
            // therefore means the code's third character was 0.
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }


        // Branch 1 requires the operation ICMS value, the ST stock values and the restitution
        // values. It marks VL_UNIT_ICMS_OP_CONV and both complement values as NAO_DEVE_EXISTIR.
        if (is3_1) {
            // Each branch repeats the same nine removals on the fresh map. They change nothing, so
            // a branch's result is given entirely by its puts.
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");

            // Worked case for a code with '1' at index 2: once these nine puts run, the map holds
            // six OBRIGATORIO entries and three NAO_DEVE_EXISTIR entries.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // Branches 1 and 3 agree on the first five fields and differ only here and below:
            // branch 1 requires the restitution values, and branch 3 requires the complement
            // values instead.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // Both complement fields are forbidden while both restitution fields are required, so
            // under branch 1 each of these pairs of fields has a definite rule.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

        }

        // Branch 2 matches branch 1, except that VL_UNIT_ICMS_OP_CONV gets no entry and
        // VL_UNIT_ICMS_NA_OPERACAO_CONV is NAO_DEVE_EXISTIR.
        if (is3_2) {
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");

            // Under branch 2 neither operation ICMS field is required: this one is forbidden, and
            // VL_UNIT_ICMS_OP_CONV gets no entry.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // This removal leaves VL_UNIT_ICMS_OP_CONV with no entry in this branch. In the other
            // branches it is NAO_DEVE_EXISTIR.
            obrigatoriedadeCamposC185.remove("VL_UNIT_ICMS_OP_CONV");
            // From here on, branch 2 puts exactly what branch 1 puts. The map ends with five
            // OBRIGATORIO and three NAO_DEVE_EXISTIR entries, eight in all.
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The complement values stay forbidden here, as in branches 0 and 1.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 is the mirror of branch 1 for the last four fields. The complement values are
        // OBRIGATORIO and the restitution values are NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC185.remove("REG");
            obrigatoriedadeCamposC185.remove("NUM_ITEM");
            obrigatoriedadeCamposC185.remove("COD_ITEM");
            obrigatoriedadeCamposC185.remove("CST_ICMS");
            obrigatoriedadeCamposC185.remove("CFOP");
            obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC185.remove("QUANT_CONV");
            obrigatoriedadeCamposC185.remove("UNID");
            obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");

            // For a code with '3' at index 2, the map holds six OBRIGATORIO and three
            // NAO_DEVE_EXISTIR entries. The counts match branch 1, but the last four fields are
            // swapped.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The restitution fields become forbidden here. Branch 0 is the only other branch
            // where they are.
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // This put ends the last block. Since at most one flag is true, the map now holds the
            // entries of one branch at most.
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

        }

    }


    /**
     * C186 uses the entry document fields instead of the C185 value fields. Like C185, it is
     * rebuilt from an empty map on every call.
     */
    private static void defineObrigatoriedadeCamposC186(MetadadosRegistro registroCandidato) {
        // No value-field builder reads the C186 map, so its branches set different fields and
        // values from theirs.
        obrigatoriedadeCamposC186 = new HashMap<>();
        // Branch 0 marks all nine entry document fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            // Where C185 names VL_UNIT_CONV, the C186 remove list names COD_MOD_ENTRADA. No C186
            // branch puts COD_MOD_ENTRADA, so it never gets an entry.
            obrigatoriedadeCamposC186.remove("REG");
            obrigatoriedadeCamposC186.remove("NUM_ITEM");
            obrigatoriedadeCamposC186.remove("COD_ITEM");
            obrigatoriedadeCamposC186.remove("CST_ICMS");
            obrigatoriedadeCamposC186.remove("CFOP");
            obrigatoriedadeCamposC186.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC186.remove("QUANT_CONV");
            obrigatoriedadeCamposC186.remove("UNID");
            obrigatoriedadeCamposC186.remove("COD_MOD_ENTRADA");

            // Across branches 0 to 3, SERIE_ENTRADA is NAO_DEVE_EXISTIR, OBRIGATORIO,
            // NAO_DEVE_EXISTIR and OBRIGATORIO, the same pattern as VL_UNIT_ICMS_NA_OPERACAO_CONV
            // in C185.
            obrigatoriedadeCamposC186.put("SERIE_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // NUM_DOC_ENTRADA is never OBRIGATORIO. It is NAO_DEVE_EXISTIR in branches 0, 1 and 3
            // and has no entry in branch 2.
            obrigatoriedadeCamposC186.put("NUM_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // CHV_DFE_ENTRADA, DT_DOC_ENTRADA and NUM_ITEM_ENTRADA share one pattern: forbidden in
            // branch 0 and required in branches 1, 2 and 3.
            obrigatoriedadeCamposC186.put("CHV_DFE_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("DT_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("NUM_ITEM_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // VL_UNIT_CONV_ENTRADA and VL_UNIT_ICMS_OP_CONV_ENTRADA are required in branches 1 and
            // 2 and forbidden in branches 0 and 3.
            obrigatoriedadeCamposC186.put("VL_UNIT_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_OP_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The two ST entry values are required only in branch 3 and forbidden in branches 0, 1
            // and 2.
            obrigatoriedadeCamposC186.put("VL_UNIT_BC_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 1 requires the series, key, date, item, unit value and operation ICMS of the
        // entry. It marks the document number and both ST entry values as NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC186.remove("REG");
            obrigatoriedadeCamposC186.remove("NUM_ITEM");
            obrigatoriedadeCamposC186.remove("COD_ITEM");
            obrigatoriedadeCamposC186.remove("CST_ICMS");
            obrigatoriedadeCamposC186.remove("CFOP");
            obrigatoriedadeCamposC186.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC186.remove("QUANT_CONV");
            obrigatoriedadeCamposC186.remove("UNID");
            obrigatoriedadeCamposC186.remove("COD_MOD_ENTRADA");

            // The puts here are grouped by value rather than by field. HashMap keeps no insertion
            // order, so the grouping does not affect the map.
            obrigatoriedadeCamposC186.put("SERIE_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("CHV_DFE_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("DT_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("NUM_ITEM_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("VL_UNIT_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_OP_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // A put replaces any earlier value for the same key. If a field were listed twice in
            // one branch, the later put would decide its rule.
            obrigatoriedadeCamposC186.put("NUM_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_BC_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 2 leaves NUM_DOC_ENTRADA with no entry. It marks SERIE_ENTRADA as
        // NAO_DEVE_EXISTIR, whereas branch 1 requires it.
        if (is3_2) {
            obrigatoriedadeCamposC186.remove("REG");
            obrigatoriedadeCamposC186.remove("NUM_ITEM");
            obrigatoriedadeCamposC186.remove("COD_ITEM");
            obrigatoriedadeCamposC186.remove("CST_ICMS");
            obrigatoriedadeCamposC186.remove("CFOP");
            obrigatoriedadeCamposC186.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC186.remove("QUANT_CONV");
            obrigatoriedadeCamposC186.remove("UNID");
            obrigatoriedadeCamposC186.remove("COD_MOD_ENTRADA");
            // This removal finds nothing on the fresh map. NUM_DOC_ENTRADA has no entry in branch
            // 2 only because no put names it, so a put added below would take effect despite this
            // line.
            obrigatoriedadeCamposC186.remove("NUM_DOC_ENTRADA");

            // For a code with '2' at index 2, the C186 map ends with five OBRIGATORIO and three
            // NAO_DEVE_EXISTIR entries.
            obrigatoriedadeCamposC186.put("CHV_DFE_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("DT_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("NUM_ITEM_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("VL_UNIT_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_OP_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

            obrigatoriedadeCamposC186.put("SERIE_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_BC_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Branch 3 requires the ST base and ST value of the entry. It marks the unit value, the
        // operation ICMS and the document number as NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC186.remove("REG");
            obrigatoriedadeCamposC186.remove("NUM_ITEM");
            obrigatoriedadeCamposC186.remove("COD_ITEM");
            obrigatoriedadeCamposC186.remove("CST_ICMS");
            obrigatoriedadeCamposC186.remove("CFOP");
            obrigatoriedadeCamposC186.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC186.remove("QUANT_CONV");
            obrigatoriedadeCamposC186.remove("UNID");
            obrigatoriedadeCamposC186.remove("COD_MOD_ENTRADA");

            // Branch 3 keeps SERIE_ENTRADA, the key, the date and the item required, as in branch
            // 1. It swaps the unit value and operation ICMS for the two ST values.
            obrigatoriedadeCamposC186.put("SERIE_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("CHV_DFE_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("DT_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("NUM_ITEM_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("VL_UNIT_BC_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_ST_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

            // The result is six OBRIGATORIO and three NAO_DEVE_EXISTIR entries, nine in all, as in
            // branch 1.
            obrigatoriedadeCamposC186.put("NUM_DOC_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC186.put("VL_UNIT_ICMS_OP_CONV_ENTRADA", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }


    }


    /**
     * C330 has the same branch layout as C185, but its remove list lacks NUM_ITEM, COD_ITEM,
     * CST_ICMS and CFOP.
     */
    private static void defineObrigatoriedadeCamposC330(MetadadosRegistro registroCandidato) {
        // With no flag set this leaves an empty map. A code whose third character lies outside 0
        // to 3 produces exactly this for C330.
        obrigatoriedadeCamposC330 = new HashMap<>();

        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            // For each flag, the shorter remove list still yields the same keys as C185, because
            // removals on a new map have no effect.
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");

            // For each flag, the nine puts below match the C185 puts value for value, so the two
            // record types are held to the same field rules.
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


        // Branch 1 requires the restitution values and marks the complement values as
        // NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");

            // As in C185, branch 1 requires VL_UNIT_ICMS_NA_OPERACAO_CONV and forbids
            // VL_UNIT_ICMS_OP_CONV. Across all four branches, the two operation fields are never
            // both required.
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

        // In branch 2, VL_UNIT_ICMS_OP_CONV gets no entry and VL_UNIT_ICMS_NA_OPERACAO_CONV is
        // NAO_DEVE_EXISTIR.
        if (is3_2) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The removal comes after a put of a different key, so it still finds nothing. Moving
            // it among the neighbouring puts would not change the map.
            obrigatoriedadeCamposC330.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 requires the complement values and marks the restitution values as
        // NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC330.remove("REG");
            obrigatoriedadeCamposC330.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC330.remove("QUANT_CONV");
            obrigatoriedadeCamposC330.remove("UNID");
            obrigatoriedadeCamposC330.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // A code with '3' at index 2 therefore forbids both restitution fields on a C330
            // record and requires both complement fields.
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC330.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC330.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

        }




    }

    /******************** FIM DO C330 ****************/

    /******************** C380 ****************/


    private static void defineObrigatoriedadeCamposC380(MetadadosRegistro registroCandidato) {
         // C380 repeats the C330 table field for field. A change to one branch here usually has to
         // be made in C330, C430, C480, C815 and C880 as well.
         obrigatoriedadeCamposC380 = new HashMap<>();


        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            // These are the same five removals as in C330. On the fresh map they leave it empty
            // before the puts.
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");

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


        // Branch 1 requires the restitution values and marks the complement values as
        // NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");

            // In branch 1 the C380 map ends with six OBRIGATORIO and three NAO_DEVE_EXISTIR
            // entries.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // In branch 2, VL_UNIT_ICMS_OP_CONV gets no entry.
        if (is3_2) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Branch 2 is the only C380 block that leaves out a key the other blocks put, so the
            // map ends with eight entries.
            obrigatoriedadeCamposC380.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 requires the complement values and marks the restitution values as
        // NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC380.remove("REG");
            obrigatoriedadeCamposC380.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC380.remove("QUANT_CONV");
            obrigatoriedadeCamposC380.remove("UNID");
            obrigatoriedadeCamposC380.remove("VL_UNIT_CONV");

            // Branch 3 requires VL_UNIT_ICMS_NA_OPERACAO_CONV, as branch 1 does. Only the four
            // restitution and complement fields differ between the two.
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC380.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // After this block, the C380 map matches the C330 map for the same flag in every key
            // and value.
            obrigatoriedadeCamposC380.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }



    }

    /******************** fim C380 ****************/

    /******************** C430 ****************/

    private static void defineObrigatoriedadeCamposC430(MetadadosRegistro registroCandidato) {
         // C430 repeats the C330 table. The map is rebuilt on every call.
         obrigatoriedadeCamposC430 = new HashMap<>();

        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            // These removals act on the map just created. None of these five fields is put later
            // in C430, so they stay without entries.
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");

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



        // Branch 1 requires the restitution values and marks the complement values as
        // NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");

            // For example, a C430 record whose code has '1' at index 2 must fill
            // VL_UNIT_ICMS_ST_CONV_REST and VL_UNIT_FCP_ST_CONV_REST and must leave both
            // _CONV_COMPL fields absent.
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // In branch 2, VL_UNIT_ICMS_OP_CONV gets no entry.
        if (is3_2) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Because this key is missing, VL_UNIT_ICMS_OP_CONV is neither required nor forbidden
            // for C430 by this rule under branch 2.
            obrigatoriedadeCamposC430.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 requires the complement values and marks the restitution values as
        // NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC430.remove("REG");
            obrigatoriedadeCamposC430.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC430.remove("QUANT_CONV");
            obrigatoriedadeCamposC430.remove("UNID");
            obrigatoriedadeCamposC430.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC430.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // At most one of the four blocks has run by this point, so the map holds the entries
            // of one branch or none.
            obrigatoriedadeCamposC430.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }



    }

    /******************** fim C430 ****************/

    /******************** C480 ****************/

    private static void defineObrigatoriedadeCamposC480(MetadadosRegistro registroCandidato) {
        // C480 repeats the C330 table. The map is rebuilt on every call.
        obrigatoriedadeCamposC480 = new HashMap<>();

        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            // C480 uses the same five-name remove list as C330. Removals on a new map do nothing,
            // so a field added to the puts needs no change here.
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");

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



        // Branch 1 requires the restitution values and marks the complement values as
        // NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");

            // These nine puts mirror the C330 branch 1 puts, so C330 and C480 records carrying the
            // same code get identical field rules.
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // In branch 2, VL_UNIT_ICMS_OP_CONV gets no entry.
        if (is3_2) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // As in the other value tables, branch 2 ends with eight keys: five OBRIGATORIO and
            // three NAO_DEVE_EXISTIR.
            obrigatoriedadeCamposC480.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 requires the complement values and marks the restitution values as
        // NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC480.remove("REG");
            obrigatoriedadeCamposC480.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC480.remove("QUANT_CONV");
            obrigatoriedadeCamposC480.remove("UNID");
            obrigatoriedadeCamposC480.remove("VL_UNIT_CONV");

            // A code with '3' at index 2 gives a C480 record six required fields and three
            // forbidden ones.
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC480.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC480.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }



    }

    /******************** fim C480 ****************/

    /******************** C815 ****************/


    private static void defineObrigatoriedadeCamposC815(MetadadosRegistro registroCandidato) {
        // C815 repeats the C330 table. The map is rebuilt on every call.
        obrigatoriedadeCamposC815 = new HashMap<>();

        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");

            // Under branch 0 all nine values are forbidden, so a C815 record may carry none of the
            // unit value fields this map names.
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



        // Branch 1 requires the restitution values and marks the complement values as
        // NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");

            // C815 branch 1 puts the same values as C330 branch 1. Only the map it writes differs.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // In branch 2, VL_UNIT_ICMS_OP_CONV gets no entry.
        if (is3_2) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // This rule puts no key for VL_UNIT_ICMS_OP_CONV, so under branch 2 the C815 modifier
            // carries nothing about that field.
            obrigatoriedadeCamposC815.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 requires the complement values and marks the restitution values as
        // NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC815.remove("REG");
            obrigatoriedadeCamposC815.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC815.remove("QUANT_CONV");
            obrigatoriedadeCamposC815.remove("UNID");
            obrigatoriedadeCamposC815.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // The restitution fields are forbidden on C815 under branch 3, as they are under
            // branch 0.
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC815.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC815.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }



    }

    /******************** fim C815 ****************/


   /******************** C880 ****************/

    private static void defineObrigatoriedadeCamposC880(MetadadosRegistro registroCandidato) {
        // C880 repeats the C330 table. The map is rebuilt on every call.
        obrigatoriedadeCamposC880 = new HashMap<>();

        // Branch 0 marks all nine converted unit value fields as NAO_DEVE_EXISTIR.
        if (is3_0) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");

            // C880 is the last table that regraSeAplica rebuilds. For branch 0 it ends with nine
            // NAO_DEVE_EXISTIR entries.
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



        // Branch 1 requires the restitution values and marks the complement values as
        // NAO_DEVE_EXISTIR.
        if (is3_1) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");

            // For a C880 record with '1' at index 2, VL_UNIT_ICMS_NA_OPERACAO_CONV must be filled
            // and VL_UNIT_ICMS_OP_CONV must be absent.
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // In branch 2, VL_UNIT_ICMS_OP_CONV gets no entry.
        if (is3_2) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // This removal, together with the missing put, gives C880 branch 2 eight keys, like
            // every other value table.
            obrigatoriedadeCamposC880.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // Branch 3 requires the complement values and marks the restitution values as
        // NAO_DEVE_EXISTIR.
        if (is3_3) {
            obrigatoriedadeCamposC880.remove("REG");
            obrigatoriedadeCamposC880.remove("COD_MOT_REST_COMPL");
            obrigatoriedadeCamposC880.remove("QUANT_CONV");
            obrigatoriedadeCamposC880.remove("UNID");
            obrigatoriedadeCamposC880.remove("VL_UNIT_CONV");

            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_BC_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC880.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // This is the last put of the last define method. Once it returns, regraSeAplica
            // returns true and all eight maps are ready for getModificadorObrigatoriedade.
            obrigatoriedadeCamposC880.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }

    }

    /******************** fim C880 ****************/

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {

        // idReg comes from the last parse, so regraSeAplica must run before this method. Any
        // record type other than the eight listed yields null. The modifier receives the shared
        // static maps themselves, as they stand at this moment.
        if (idReg.equals("C185"))
            return new ModificadorObrigatoriedade("C185", obrigatoriedadeFilhosC185, obrigatoriedadeCamposC185, idMensagemErro);
        else if (idReg.equals("C186"))
            return new ModificadorObrigatoriedade("C186", obrigatoriedadeFilhosC186, obrigatoriedadeCamposC186, idMensagemErro);
        else if (idReg.equals("C330"))
            return new ModificadorObrigatoriedade("C330", obrigatoriedadeFilhosC330, obrigatoriedadeCamposC330, idMensagemErro);
        else if ((idReg.equals("C380")))
            return new ModificadorObrigatoriedade("C380", obrigatoriedadeFilhosC380, obrigatoriedadeCamposC380, idMensagemErro);
        else if (idReg.equals("C430"))
            return new ModificadorObrigatoriedade("C430", obrigatoriedadeFilhosC430, obrigatoriedadeCamposC430, idMensagemErro);
        else if (idReg.equals("C480"))
            return new ModificadorObrigatoriedade("C480", obrigatoriedadeFilhosC480, obrigatoriedadeCamposC480, idMensagemErro);
        else if (idReg.equals("C815"))
            return new ModificadorObrigatoriedade("C815", obrigatoriedadeFilhosC815, obrigatoriedadeCamposC815, idMensagemErro);
        else if (idReg.equals("C880"))
            return new ModificadorObrigatoriedade("C880", obrigatoriedadeFilhosC880, obrigatoriedadeCamposC880, idMensagemErro);
        else
            return null;
    }

    /**
     * Both REG and COD_MOT_REST_COMPL must be present on the record, because getValor is called
     * directly on each getCampo result.
     */
    private void parse(Registro registro) {
        // idReg is later compared with equals against the eight exact type strings. The value must
        // therefore match in case and carry no padding, as in "C185".
        idReg = registro.getCampo("REG").getValor();
        // The raw value is stored with no trimming. Campo.verificaVazio decides whether it is
        // empty, and the index-2 test reads this string as given, so a leading space would shift
        // which character is tested.
        codMotRestCompl = registro.getCampo("COD_MOT_REST_COMPL").getValor();


    }
}
