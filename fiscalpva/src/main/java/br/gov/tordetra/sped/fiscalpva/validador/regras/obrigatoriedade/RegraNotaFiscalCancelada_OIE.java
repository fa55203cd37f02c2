/*
 * Decides which fields and descendant registers may or must appear when a C100, C500, D100 or D500
 * record has a COD_SIT of 02 to 05, and hands that decision to the validator as a
 * ModificadorObrigatoriedade. The constructor reads each register's metadata from the injected
 * descriptor and builds two maps per register type. One is a field map where most non-key fields
 * become NAO_DEVE_EXISTIR and a few become OBRIGATORIO. The other is a flat map that marks every
 * descendant register, at any depth, NAO_DEVE_EXISTIR. At validation time regraSeAplica stores REG
 * and COD_SIT from the record, and getModificadorObrigatoriedade then picks the matching map pair
 * from that stored REG, so it must follow regraSeAplica on the same record.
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

public class RegraNotaFiscalCancelada_OIE extends RegraModificadoraObrigatoriedade {

    /**
     * These eight maps are static, so every instance shares them, and each constructor call
     * replaces or refills them with maps built from the descriptor it receives.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;
    /**
     * The name of the enum constant, passed unchanged to every modifier this rule returns.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_V2.name();
    /**
     * Set by parse in regraSeAplica and read later by getModificadorObrigatoriedade; this
     * per-record instance state is what ties the two calls together.
     */
    private String codSit;
    private String idReg;

    /**
     * The four descendant maps are created here, before the defineObrigatoriedadeFilhos helpers
     * run, because those helpers only put into the existing map and never create it. The field-map
     * helpers create their own maps.
     */
    @Inject
    public RegraNotaFiscalCancelada_OIE(final DescritorEscrituracao descritor) {
        super();
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosC100 = new HashMap<>();
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosC500 = new HashMap<>();
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosD100 = new HashMap<>();
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosD500 = new HashMap<>();

        // The field map and the descendant map for C100 are both built from this single metadata
        // object, and the same pattern repeats for the other three registers.
        final MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeCamposC100(registroC100);
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosC100(registroC100.getMetadadosRegistros());

        final MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeCamposC500(registroC500);
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());

        final MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeCamposD100(registroD100);
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());

        final MetadadosRegistro registroD500 = descritor.getMetadadosRegistro("D500");
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeCamposD500(registroD500);
        RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosD500(registroD500.getMetadadosRegistros());
    }

    /**
     * Builds the C100 field map in layers, where later steps override earlier ones. Example: with
     * fields REG, IND_OPER, COD_PART, CHV_NFE, VL_DOC and key IND_OPER, COD_PART, the first loop
     * marks all five NAO_DEVE_EXISTIR. Key removal leaves REG, CHV_NFE, VL_DOC, and the removals
     * below leave only VL_DOC. The final map is REG, IND_OPER, COD_MOD, COD_SIT OBRIGATORIO and
     * COD_PART, VL_DOC NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposC100(final MetadadosRegistro registroC100) {
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        final List<MetadadosCampo> listaCampos = registroC100.getCampos();
        for (final MetadadosCampo elementoCampo : listaCampos) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.put(elementoCampo.getId(),
                    EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Key fields are taken out of the map so this rule sets no requirement for them.
        final List<String> camposChaves = Arrays.asList(registroC100.getChave());
        for (final String campoChave : camposChaves) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove(campoChave);
        }
        // Of these five names, only CHV_NFE stays out of the map. The other four are put back as
        // OBRIGATORIO just below.
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove("REG");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove("IND_OPER");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove("COD_MOD");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove("COD_SIT");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove("CHV_NFE");

        // These four puts happen whether or not the metadata lists the field, so they always end
        // up in the map.
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.put("REG",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.put("IND_OPER",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.put("COD_MOD",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.put("COD_SIT",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

        // COD_PART is set last, so it ends up NAO_DEVE_EXISTIR even when it is a key field that
        // the loop above removed.
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.remove("COD_PART");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100.put("COD_PART",
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Follows the same layering as the C100 helper, except that no CHV_NFE exemption exists. Any
     * non-key field not named below therefore stays NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposC500(final MetadadosRegistro registroC500) {
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        final List<MetadadosCampo> listaCampos = registroC500.getCampos();
        for (final MetadadosCampo elementoCampo : listaCampos) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.put(elementoCampo.getId(),
                    EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        final List<String> camposChaves = Arrays.asList(registroC500.getChave());
        for (final String campoChave : camposChaves) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.remove(campoChave);
        }
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.remove("REG");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.remove("IND_OPER");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.remove("COD_MOD");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.remove("COD_SIT");

        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.put("REG",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.put("IND_OPER",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.put("COD_MOD",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.put("COD_SIT",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.remove("COD_PART");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500.put("COD_PART",
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Follows the same layering as the C100 helper, but the field left out of the map is CHV_CTE
     * instead of CHV_NFE.
     */
    private static void defineObrigatoriedadeCamposD100(final MetadadosRegistro registroD100) {
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        final List<MetadadosCampo> listaCampos = registroD100.getCampos();
        for (final MetadadosCampo elementoCampo : listaCampos) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.put(elementoCampo.getId(),
                    EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        final List<String> camposChaves = Arrays.asList(registroD100.getChave());
        for (final String campoChave : camposChaves) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove(campoChave);
        }
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove("REG");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove("IND_OPER");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove("COD_MOD");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove("COD_SIT");
        // CHV_CTE is not put back, so unless a later step adds it, this rule sets no requirement
        // for it.
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove("CHV_CTE");

        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.put("REG",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.put("IND_OPER",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.put("COD_MOD",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.put("COD_SIT",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.remove("COD_PART");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100.put("COD_PART",
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Follows the same layering as the C500 helper: there is no extra exempted field, and REG,
     * IND_OPER, COD_MOD and COD_SIT are required while COD_PART must be absent.
     */
    private static void defineObrigatoriedadeCamposD500(final MetadadosRegistro registroD500) {
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        final List<MetadadosCampo> listaCampos = registroD500.getCampos();
        for (final MetadadosCampo elementoCampo : listaCampos) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.put(elementoCampo.getId(),
                    EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        final List<String> camposChaves = Arrays.asList(registroD500.getChave());
        for (final String campoChave : camposChaves) {
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.remove(campoChave);
        }
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.remove("REG");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.remove("IND_OPER");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.remove("COD_MOD");

        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.remove("COD_SIT");

        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.put("REG",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.put("IND_OPER",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.put("COD_MOD",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.put("COD_SIT",
                EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.remove("COD_PART");
        RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500.put("COD_PART",
                EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Walks the child metadata depth first and puts every child, grandchild and so on into one
     * flat map keyed by register id, all NAO_DEVE_EXISTIR. Example: children A and B, where A has
     * child A1, give the map A, A1, B. The recursion stops at registers whose child list is empty.
     * An id seen twice keeps a single entry.
     */
    private static void defineObrigatoriedadeFilhosC100(final List<MetadadosRegistro> registrosFilhos) {
        String idRegistroAtual;
        for (final MetadadosRegistro registroAtual : registrosFilhos) {
            idRegistroAtual = registroAtual.getId();
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosC100.put(idRegistroAtual,
                    EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Applies the same recursive, flat marking of every descendant of C500 as NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeFilhosC500(final List<MetadadosRegistro> registrosFilhos) {
        String idRegistroAtual;
        for (final MetadadosRegistro registroAtual : registrosFilhos) {
            idRegistroAtual = registroAtual.getId();
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosC500.put(idRegistroAtual,
                    EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Applies the same recursive, flat marking of every descendant of D100 as NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeFilhosD100(final List<MetadadosRegistro> registrosFilhos) {
        String idRegistroAtual;
        for (final MetadadosRegistro registroAtual : registrosFilhos) {
            idRegistroAtual = registroAtual.getId();
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosD100.put(idRegistroAtual,
                    EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Applies the same recursive, flat marking of every descendant of D500 as NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeFilhosD500(final List<MetadadosRegistro> registrosFilhos) {
        String idRegistroAtual;
        for (final MetadadosRegistro registroAtual : registrosFilhos) {
            idRegistroAtual = registroAtual.getId();
            RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosD500.put(idRegistroAtual,
                    EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            RegraNotaFiscalCancelada_OIE.defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
        }
    }

    /**
     * Besides answering, this method records REG and COD_SIT in instance fields, which
     * getModificadorObrigatoriedade relies on. It expects the COD_SIT value to be non-null, since
     * the comparison calls equals on it.
     */
    @Override
    public boolean regraSeAplica(final Registro registro) {
        this.parse(registro);
        // The match is exact: "02" applies, but "2", " 02" or "00" do not.
        if (this.codSit.equals("02") || this.codSit.equals("03") || this.codSit.equals("04")
                || this.codSit.equals("05")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses by the REG stored from the last parse and passes the shared static maps themselves,
     * along with the message id. For any other REG value, for example a record whose REG is
     * "C400", it returns null, so callers must handle that case.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        if (this.idReg.equals("C100")) {
            return new ModificadorObrigatoriedade("C100", RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosC100,
                    RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC100, RegraNotaFiscalCancelada_OIE.idMensagemErro);
        } else if (this.idReg.equals("D100")) {
            return new ModificadorObrigatoriedade("D100", RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosD100,
                    RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD100, RegraNotaFiscalCancelada_OIE.idMensagemErro);
        } else if (this.idReg.equals("D500")) {
            return new ModificadorObrigatoriedade("D500", RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosD500,
                    RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposD500, RegraNotaFiscalCancelada_OIE.idMensagemErro);
        } else if (this.idReg.equals("C500")) {
            return new ModificadorObrigatoriedade("C500", RegraNotaFiscalCancelada_OIE.obrigatoriedadeFilhosC500,
                    RegraNotaFiscalCancelada_OIE.obrigatoriedadeCamposC500, RegraNotaFiscalCancelada_OIE.idMensagemErro);
        }
        return null;
    }

    /**
     * Expects the record to carry both a REG and a COD_SIT field. The values are kept as raw
     * strings with no trimming.
     */
    private void parse(final Registro registro) {
        this.idReg = registro.getCampo("REG").getValor();
        this.codSit = registro.getCampo("COD_SIT").getValor();
    }
}
