/*
 * Supplies overrides of which fields and child records may appear when a C100, C500, C800, D100,
 * D400 or D500 record has COD_SIT "02" or "03". The constructor reads each of those six records'
 * metadata from the injected descriptor once, building a field map and a child map per record.
 * regraSeAplica parses REG and COD_SIT of the given record into instance fields and reports
 * whether the rule fires. getModificadorObrigatoriedade then uses the stored REG to pick the
 * matching pair of maps and message id. The two calls must run in that order on the same record,
 * because the second reads state left by the first.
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
 * Overrides regraSeAplica and getModificadorObrigatoriedade; both depend on the REG and COD_SIT of
 * the record most recently passed to regraSeAplica, so one instance answers for one record at a
 * time.
 */
public class RegraNotaFiscalCancelada_2011_4004 extends RegraModificadoraObrigatoriedade {

    /**
     * These maps belong to each instance and are built by its constructor from its own
     * descriptor.
     */
    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC100;
    /**
     * Maps a C100 field id to its requirement while the document is cancelled; created and filled
     * in defineObrigatoriedadeCamposC100, not in the constructor body.
     */
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC100;

    /**
     * Each remaining pair follows the C100 shape: the child map holds every descendant record id,
     * and the field map holds the per-field requirement for that record.
     */
    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;

    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC800;
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC800;

    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;

    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD400;
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD400;

    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD500;
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD500;

    /**
     * Message id given to every modifier except the one built for C800.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_V2.name();
    /**
     * Used only for C800, so a cancelled C800 reports a different message than the other five
     * records.
     */
    private static String idMensagemErroC800 = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA_2011_4004.name();

    /**
     * COD_SIT of the last record seen by parse; null until regraSeAplica has run once.
     */
    private String codSit;

    /**
     * REG of the last record seen by parse; getModificadorObrigatoriedade branches on it.
     */
    private String idReg;

    /**
     * Child maps are created here because the recursive defineObrigatoriedadeFilhos methods only
     * put into them, while each field map is created inside its own defineObrigatoriedadeCampos
     * method.
     */
    @Inject
    public RegraNotaFiscalCancelada_2011_4004(DescritorEscrituracao descritor) {
        obrigatoriedadeFilhosC100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosC800 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD400 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        obrigatoriedadeFilhosD500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

        MetadadosRegistro registroC100 = descritor.getMetadadosRegistro("C100");
        defineObrigatoriedadeCamposC100(registroC100);
        // Only the direct children are passed; the recursion collects every deeper level into the
        // same map.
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
     * Builds the C100 field map in three passes: mark every field NAO_DEVE_EXISTIR, remove key
     * fields and the named ones, then put REG, IND_OPER, COD_MOD and COD_SIT back as OBRIGATORIO.
     * Example with fields REG, COD_SIT, CHV_NFE, VL_DOC and no key fields: VL_DOC maps to
     * NAO_DEVE_EXISTIR, REG and COD_SIT to OBRIGATORIO, and CHV_NFE has no entry.
     */
    private void defineObrigatoriedadeCamposC100(MetadadosRegistro registroC100) {
        obrigatoriedadeCamposC100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroC100.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC100.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Key fields removed here have no entry in the result unless a later put adds them back,
        // so this modifier sets no requirement for them.
        List<String> camposChaves = Arrays.asList(registroC100.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC100.remove(campoChave);
        }
        obrigatoriedadeCamposC100.remove("REG");
        obrigatoriedadeCamposC100.remove("IND_OPER");
        obrigatoriedadeCamposC100.remove("COD_MOD");
        obrigatoriedadeCamposC100.remove("COD_SIT");
        // CHV_NFE is removed but never put back, so the map says nothing about it for a cancelled
        // C100.
        obrigatoriedadeCamposC100.remove("CHV_NFE");

        // These puts add the four ids even if the descriptor lists no such field.
        obrigatoriedadeCamposC100.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC100.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

        // The put replaces any earlier entry, so COD_PART always ends as NAO_DEVE_EXISTIR, even
        // when the key-field loop had removed it.
        obrigatoriedadeCamposC100.remove("COD_PART");
        obrigatoriedadeCamposC100.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Same three passes as C100 but without a CHV_NFE step, so every non-key C500 field outside
     * the four required ones stays NAO_DEVE_EXISTIR.
     */
    private void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
        obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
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

        // As for C100, COD_PART is forced to NAO_DEVE_EXISTIR whatever the key-field loop did.
        obrigatoriedadeCamposC500.remove("COD_PART");
        obrigatoriedadeCamposC500.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    /**
     * Unlike C100, IND_OPER is not handled here, so a C800 IND_OPER field stays NAO_DEVE_EXISTIR
     * unless it is a key field, and no COD_PART step exists.
     */
    private void defineObrigatoriedadeCamposC800(MetadadosRegistro registroC800) {
        obrigatoriedadeCamposC800 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        List<MetadadosCampo> listaCampos = registroC800.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC800.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        List<String> camposChaves = Arrays.asList(registroC800.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCamposC800.remove(campoChave);
        }
        // NUM_CFE and CHV_CFE are removed and never put back, leaving them without an entry in the
        // C800 map.
        obrigatoriedadeCamposC800.remove("REG");
        obrigatoriedadeCamposC800.remove("COD_MOD");
        obrigatoriedadeCamposC800.remove("COD_SIT");
        obrigatoriedadeCamposC800.remove("NUM_CFE");
        obrigatoriedadeCamposC800.remove("CHV_CFE");

        obrigatoriedadeCamposC800.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC800.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        obrigatoriedadeCamposC800.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    }

    /**
     * Same three passes as C100, with CHV_CTE taking the place of CHV_NFE as the field dropped
     * from the map.
     */
    private void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
        obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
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
     * Only REG, COD_MOD and COD_SIT are made required; an IND_OPER field, if D400 has one, keeps
     * NAO_DEVE_EXISTIR unless it is a key field.
     */
    private void defineObrigatoriedadeCamposD400(MetadadosRegistro registroD400) {
        obrigatoriedadeCamposD400 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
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
     * Same three passes as C500; no access-key field is removed for D500.
     */
    private void defineObrigatoriedadeCamposD500(MetadadosRegistro registroD500) {
        obrigatoriedadeCamposD500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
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
     * Depth-first walk that flattens every descendant of C100 into one map keyed by record id. For
     * a tree C100 → C110 → C111, both C110 and C111 map to NAO_DEVE_EXISTIR. The walk ends at a
     * record whose child list is empty, and an id reached twice is written again with the same
     * value.
     */
    private void defineObrigatoriedadeFilhosC100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            // The recursion is needed because the map is flat; without it, grandchildren would get
            // no entry.
            defineObrigatoriedadeFilhosC100(registroAtual.getMetadadosRegistros());
        }
    }

    private void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
        }
    }

    private void defineObrigatoriedadeFilhosC800(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC800.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosC800(registroAtual.getMetadadosRegistros());
        }
    }

    private void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD100.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
        }
    }

    private void defineObrigatoriedadeFilhosD400(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD400.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD400(registroAtual.getMetadadosRegistros());
        }
    }

    private void defineObrigatoriedadeFilhosD500(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosD500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosD500(registroAtual.getMetadadosRegistros());
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        // Must run first: it fills codSit for the test below and idReg for the later call to
        // getModificadorObrigatoriedade.
        parse(registro);
        // Situações "02" e "03" indicam documento cancelado
        if (codSit.equals("02") || codSit.equals("03")) {
            // A record with COD_SIT "02" or "03" makes the rule fire whatever its REG; a REG
            // outside the six handled ones then gets a null modifier.
            return true;
        }
        // Any other code, for example "00", leaves the record's normal requirements in place.
        return false;
    }

    /**
     * Each call builds a new modifier over this instance's maps, so the maps are shared by every
     * modifier handed out. Example: after regraSeAplica on a C800 record with COD_SIT "03", this
     * returns the C800 maps with the C800 message id.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // The order of these checks has no effect, because each compares idReg with a different
        // literal.
        if (idReg.equals("C100")) {
            return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhosC100, obrigatoriedadeCamposC100,
                    idMensagemErro);
        } else if (idReg.equals("D100")) {
            return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100,
                    idMensagemErro);
        } else if (idReg.equals("D400")) {
            return new ModificadorObrigatoriedade("D400", obrigatoriedadeFilhosD400, obrigatoriedadeCamposD400,
                    idMensagemErro);
        } else if (idReg.equals("D500")) {
            return new ModificadorObrigatoriedade("D500", obrigatoriedadeFilhosD500, obrigatoriedadeCamposD500,
                    idMensagemErro);
        } else if (idReg.equals("C500")) {
            return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500,
                    idMensagemErro);
        } else if (idReg.equals("C800")) {
            // Only branch that passes idMensagemErroC800 instead of idMensagemErro.
            return new ModificadorObrigatoriedade("C800", obrigatoriedadeFilhosC800, obrigatoriedadeCamposC800,
                    idMensagemErroC800);
        } else {
            // Returned for any REG other than the six records whose maps were built in the
            // constructor.
            return null;
        }
    }

    /**
     * Overwrites both fields on every call, so the values always describe the most recent record
     * given to regraSeAplica.
     */
    private void parse(Registro registro) {
        // Reads the raw values of REG and COD_SIT.
        this.idReg = registro.getCampo("REG").getValor();
        this.codSit = registro.getCampo("COD_SIT").getValor();
    }

}
