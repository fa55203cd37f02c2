/*
 * Fills the shared static map obrigatoriedadeCamposC185, which gives each C185 field name the
 * value OBRIGATORIO or NAO_DEVE_EXISTIR. The values depend on the flags is3_0, is3_1, is3_2 and
 * is3_3 inherited from RegraObrigatorioCodMotRestCompl_15001_V1. The instance hook overrides the
 * parent's and forwards to the static builder. Each call therefore throws the previous map away
 * and builds a new one, and because the field is static, every instance sees the latest build.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import com.google.inject.Inject;

import java.util.HashMap;

/**
 * Validação do preenchimento dos campos obrigatorios referentes ao COD_MOT_REST_COMPL.
 */
public class RegraObrigatorioCodMotRestCompl17001V1 extends RegraObrigatorioCodMotRestCompl_15001_V1 {

    /**
     * Guice supplies the DescritorEscrituracao, and it goes straight to the parent constructor.
     */
    @Inject
    public RegraObrigatorioCodMotRestCompl17001V1(DescritorEscrituracao descritor) {
        super(descritor);
    }

    /**
     * Routes the parent's instance hook to this class's static builder, so any caller going
     * through the hook gets the table defined below.
     */
    @Override
    protected void defineObrigatoriedadeCamposC185NaoEstatico(MetadadosRegistro registroC185) {
        defineObrigatoriedadeCamposC185(registroC185);
    }

    /**
     * The flag blocks run in order and write the same keys, so if more than one flag is true, the
     * last true block wins for each key. If no flag is true, the map stays empty.
     */
    protected static void defineObrigatoriedadeCamposC185(MetadadosRegistro registroCandidato) {
        // A new map replaces the old one, so no value from an earlier build carries over.
        obrigatoriedadeCamposC185 = new HashMap<>();

        obrigatoriedadeCamposC185.remove("REG");
        obrigatoriedadeCamposC185.remove("NUM_ITEM");
        obrigatoriedadeCamposC185.remove("COD_ITEM");
        obrigatoriedadeCamposC185.remove("CST_ICMS");
        obrigatoriedadeCamposC185.remove("CFOP");
        obrigatoriedadeCamposC185.remove("COD_MOT_REST_COMPL");
        obrigatoriedadeCamposC185.remove("QUANT_CONV");
        obrigatoriedadeCamposC185.remove("UNID");
        obrigatoriedadeCamposC185.remove("VL_UNIT_CONV");

        // With is3_0, only the three _ESTOQUE_CONV fields are required, and the other six value
        // fields must be absent.
        if(is3_0) {
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // With is3_1, VL_UNIT_ICMS_NA_OPERACAO_CONV and the _CONV_REST pair join the required set,
        // while VL_UNIT_ICMS_OP_CONV and the _CONV_COMPL pair must be absent.
        if(is3_1) {
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // With is3_2, the rules match is3_1 except that VL_UNIT_ICMS_NA_OPERACAO_CONV must be
        // absent.
        if(is3_2) {
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // Removing the key instead of setting it leaves VL_UNIT_ICMS_OP_CONV with no rule, and
            // it also drops any value an earlier block stored. For example, with is3_1 and is3_2
            // both true, the key ends up missing from the map rather than set to NAO_DEVE_EXISTIR.
            obrigatoriedadeCamposC185.remove("VL_UNIT_ICMS_OP_CONV");
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }

        // With is3_3, the _CONV_COMPL pair becomes required and the _CONV_REST pair must be
        // absent. VL_UNIT_ICMS_NA_OPERACAO_CONV and the three _ESTOQUE_CONV fields stay required,
        // as under is3_1.
        if(is3_3) {

            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_NA_OPERACAO_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_CONV", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_OP_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_REST", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            obrigatoriedadeCamposC185.put("VL_UNIT_ICMS_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            obrigatoriedadeCamposC185.put("VL_UNIT_FCP_ST_CONV_COMPL", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
        }
    }
}
