/*
 * Restricts which C181 fields and child records may be filled, keyed on the record's
 * COD_MOD_SAIDA. The constructor builds a child map marking every descendant record of C181, at
 * any depth, NAO_DEVE_EXISTIR, and an initial field map. On each record, regraSeAplica clears four
 * static flags, reads REG and COD_MOD_SAIDA, and sets the flags from that model code. It then
 * rebuilds the field map: every C181 field starts as NAO_DEVE_EXISTIR and the listed fields are
 * removed, four of them only when their flag is set. The rule applies when any flag is true, and
 * getModificadorObrigatoriedade returns the maps only when REG was C181. All maps and flags are
 * static and shared across instances and calls.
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

import java.util.HashMap;
import java.util.List;

@Deprecated
public class RegraControlePreenchimentoC181 extends RegraModificadoraObrigatoriedade {

    /**
     * Public copy of the last COD_MOD_SAIDA read, set on every regraSeAplica call whether or not
     * the rule applies.
     */
    public static String valorCodModSaida = "";
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC181;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC181;
    private static String idMensagemErro = MensagensValidador.MSG_REGRA_CAMPO_NAO_PODE_SER_PREENCHIDO_C181.name();
    private String codModSaida;
    /**
     * The four flags are public and static; they are written in regraSeAplica and read by
     * defineObrigatoriedadeCamposC181, so the field map depends on the values they hold at the
     * time of that call.
     */
    public static boolean isCodMod_01_1B_04 = false;
    public static boolean isCodMod_02_2D = false;
    public static boolean isCodMod_01_1B_02_2D_04 = false;
    public static boolean isCodMod_55_59_60_65 = false;
    private static String idReg;

    @Inject
    public RegraControlePreenchimentoC181(DescritorEscrituracao descritor) {
        obrigatoriedadeCamposC181 = new HashMap();
        obrigatoriedadeFilhosC181 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        MetadadosRegistro registroC181 = descritor.getMetadadosRegistro("C181");
        defineObrigatoriedadeCamposC181(registroC181);
        defineObrigatoriedadeFilhosC181(registroC181.getMetadadosRegistros());
    }

    /**
     * A field removed from the map carries no NAO_DEVE_EXISTIR entry from this rule. Example: with
     * COD_MOD_SAIDA 01, SERIE_SAIDA and NUM_DOC_SAIDA are removed, while ECF_FAB_SAIDA and
     * CHV_DFE_SAIDA stay marked NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeCamposC181(MetadadosRegistro registroC181) {
        obrigatoriedadeCamposC181 = new HashMap();
        List<MetadadosCampo> listaCampos = registroC181.getMetadadosCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCamposC181.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        obrigatoriedadeCamposC181.remove("REG");
        obrigatoriedadeCamposC181.remove("COD_MOT_REST_COMPL");
        obrigatoriedadeCamposC181.remove("QUANT_CONV");
        obrigatoriedadeCamposC181.remove("UNID");

        obrigatoriedadeCamposC181.remove("COD_MOD_SAIDA");
        if (isCodMod_01_1B_04) {
            obrigatoriedadeCamposC181.remove("SERIE_SAIDA");
        }
        if (isCodMod_02_2D) {
            obrigatoriedadeCamposC181.remove("ECF_FAB_SAIDA");
        }
        if (isCodMod_01_1B_02_2D_04) {
            obrigatoriedadeCamposC181.remove("NUM_DOC_SAIDA");
        }
        if (isCodMod_55_59_60_65) {
            obrigatoriedadeCamposC181.remove("CHV_DFE_SAIDA");
        }
        obrigatoriedadeCamposC181.remove("DT_DOC_SAIDA");
        obrigatoriedadeCamposC181.remove("NUM_ITEM_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_CONV_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_ICMS_OP_CONV_SAIDA");
        obrigatoriedadeCamposC181.remove("VL_UNIT_ICMS_ST_CONV_REST");
        obrigatoriedadeCamposC181.remove("VL_UNIT_FCP_ST_CONV_REST");
        obrigatoriedadeCamposC181.remove("VL_UNIT_ICMS_ST_CONV_COMPL");
        obrigatoriedadeCamposC181.remove("VL_UNIT_FCP_ST_CONV_COMPL");
    }

    /**
     * Recurses depth-first, so grandchildren and deeper descendants are all marked; the map is
     * filled once in the constructor and is not cleared on later calls.
     */
    private static void defineObrigatoriedadeFilhosC181(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhosC181.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhosC181(registroAtual.getMetadadosRegistros());
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        isCodMod_01_1B_02_2D_04 = false;
        isCodMod_01_1B_04 = false;
        isCodMod_02_2D = false;
        isCodMod_55_59_60_65 = false;

        parse(registro);
        isCodMod_01_1B_04 = codModSaida.matches("01|1B|04");
        isCodMod_02_2D = codModSaida.matches("02|2D");
        // Code 01 sets both this flag and isCodMod_01_1B_04, and 02 sets this flag and
        // isCodMod_02_2D. A code matching none of them, such as 57, leaves all four false and the
        // rule does not apply.
        isCodMod_01_1B_02_2D_04 = codModSaida.matches("01|1B|02|2D|04");
        isCodMod_55_59_60_65 = codModSaida.matches("55|59|60|65");
        // Runs after the flags are set, so the conditional removals see this record's model code.
        defineObrigatoriedadeCamposC181(registro.getMetadadosRegistro());
        valorCodModSaida = codModSaida;
        if (isCodMod_01_1B_02_2D_04 || isCodMod_01_1B_04 || isCodMod_02_2D || isCodMod_55_59_60_65) {
            return true;
        }
        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        if (idReg.equals("C181")) {
            return new ModificadorObrigatoriedade(
                    "C181",
                    obrigatoriedadeFilhosC181,
                    obrigatoriedadeCamposC181,
                    idMensagemErro);
        }
        return null;
    }

    private void parse(Registro registro) {
        defineObrigatoriedadeCamposC181(registro.getMetadadosRegistro());
        idReg = registro.getCampo("REG").getValor();
        codModSaida = registro.getCampo("COD_MOD_SAIDA").getValor();
        defineObrigatoriedadeCamposC181(registro.getMetadadosRegistro());
    }

}
