/*
 * Decides, for one parsed record, which of nine unit-value fields of register C181 are required
 * and which must not exist, based on the third character of the motive code. regraSeAplica resets
 * the inherited obligation state, parses the record, then calls
 * defineObrigatoriedadeCamposeFilhosC181, which picks one branch of
 * RegraObrigatoriedadeCodMotRespCompl. That branch rewrites each field's entry in the inherited
 * C181 map and records a message id. The motive character, the map accessor and idMensagemErro are
 * static members, so this state is shared by every instance and each call overwrites what the
 * previous call left.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import com.google.inject.Inject;

/**
 * Inherits the reset, parse, descriptor and C181 obligation map from the 15001 rule and supplies
 * its own per-code field table.
 */
public class RegraObrigatoriedadeCodMotRespCompl17001V1 extends RegraObrigatoriedadeCodMotRespCompl_15001_V1 {
    

    /**
     * Field names of register C181, used as keys in the obligation map; each branch below assigns
     * all nine.
     */
    private final static String VL_UNIT_FCP_ST_CONV_COMPL = "VL_UNIT_FCP_ST_CONV_COMPL";
    private final static String VL_UNIT_ICMS_ST_CONV_COMPL = "VL_UNIT_ICMS_ST_CONV_COMPL";
    private final static String VL_UNIT_FCP_ST_CONV_REST = "VL_UNIT_FCP_ST_CONV_REST";
    private final static String VL_UNIT_ICMS_ST_CONV_REST = "VL_UNIT_ICMS_ST_CONV_REST";
    private final static String VL_UNIT_ICMS_OP_CONV_SAIDA = "VL_UNIT_ICMS_OP_CONV_SAIDA";
    private final static String VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA = "VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA";
    private final static String VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA = "VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA";
    private final static String VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA = "VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA";
    private final static String VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA = "VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA";

    /**
     * Guice supplies the descriptor; the superclass keeps it as descritor, which regraSeAplica
     * queries for the C181 metadata.
     */
    @Inject
    public RegraObrigatoriedadeCodMotRespCompl17001V1(DescritorEscrituracao descritor) {
        super(descritor);
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        // Order matters: obligations are reset and the record is parsed before
        // defineObrigatoriedadeCamposeFilhosC181 reads the motive character.
        resetaObrigatoriedades();
        parse(registro);
        MetadadosRegistro registroC181 = descritor.getMetadadosRegistro("C181");

        defineObrigatoriedadeCamposeFilhosC181(registroC181);
        // Reports the rule as applicable for every record, even when the motive character is
        // outside 5 to 8 and no field was changed.
        return true;
    }

    protected static void defineObrigatoriedadeCamposeFilhosC181(MetadadosRegistro registroC181) {
        // equals is called on the static motive character, so it must be non-null here; any value
        // other than 5, 6, 7 or 8 leaves the nine entries and idMensagemErro untouched by this
        // class.
        if (terceiroCaractercodMotivoRestituicao.equals("5")) {
            RegraObrigatoriedadeCodMotRespCompl("5");
        }

        if (terceiroCaractercodMotivoRestituicao.equals("6")) {
           RegraObrigatoriedadeCodMotRespCompl("6");
        }

        if (terceiroCaractercodMotivoRestituicao.equals("7")) {
           RegraObrigatoriedadeCodMotRespCompl("7");
        }

        if (terceiroCaractercodMotivoRestituicao.equals("8")) {
            RegraObrigatoriedadeCodMotRespCompl("8");
        }
    }

    /**
     * Each branch writes all nine C181 fields, so the result for those keys does not depend on
     * earlier entries, and the three ESTOQUE fields are required in every branch. For example,
     * with "8" the ESTOQUE trio, NA_OPERACAO and the two REST fields become OBRIGATORIO, while
     * OP_CONV_SAIDA and the two COMPL fields become NAO_DEVE_EXISTIR.
     */
    protected static void RegraObrigatoriedadeCodMotRespCompl(String parametroTerceiroCaractereCodMotRespCompl) {

        // Code 5 requires only the three ESTOQUE fields and forbids the other six.
        if (parametroTerceiroCaractereCodMotRespCompl.equals("5")) {
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            // The message id is stored as the enum constant's name string, not as the constant
            // itself.
            idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_5_17001_V1.name();
        }
        
        // Code 6 adds NA_OPERACAO and the two COMPL fields to the required set, and forbids
        // OP_CONV_SAIDA and the two REST fields.
        if (parametroTerceiroCaractereCodMotRespCompl.equals("6")) {
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_6_17001_V1.name();
        }
        
        if (parametroTerceiroCaractereCodMotRespCompl.equals("7")) {
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            // Case 7 differs from case 6 only in requiring VL_UNIT_ICMS_OP_CONV_SAIDA and forbidding
            // VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA.
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_7_17001_V1.name();
        }
        
        // Code 8 is code 6 with the COMPL and REST pairs swapped: the REST fields are required and
        // the COMPL fields are forbidden.
        if (parametroTerceiroCaractereCodMotRespCompl.equals("8")) {
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ICMS_ST_ESTOQUE_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_NA_OPERACAO_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_REST, EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_OP_CONV_SAIDA, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_ICMS_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
            mudarC181ObrigatoriedadeCampo(VL_UNIT_FCP_ST_CONV_COMPL, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

            idMensagemErro = MensagensValidador.MSG_OBRIGATORIEDADE_COD_MOT_RESP_COMPL_8_17001_V1.name();
        }

    }
    /**
     * Replaces whatever obligation the inherited C181 map held for nomeCampo with the given value,
     * so the last call for a field wins.
     */
    private static void mudarC181ObrigatoriedadeCampo(String nomeCampo, EnumTipoObrigatoriedadeCampo obrigatoriedade) {
        getObrigatoriedadeCamposC181().remove(nomeCampo);
        getObrigatoriedadeCamposC181().put(nomeCampo, obrigatoriedade);
    }
}
