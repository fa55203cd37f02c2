/*
 * Requires at least one of VL_FCP_ST, VL_FCP_OP and VL_FCP_RET to be filled in a record.
 * validarRegistro calls parse to copy the three values into fields and adds one error only when
 * all three are empty. The error uses the message id from getMsg, is not anchored on any field,
 * and names ALIQ_ICMS, VL_ICMS and VL_OUTROS as related fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioValorC191 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String vlFcpSt;
    private String vlFcpOp;
    private String vlFcpRet;

    @Override
    public List<Inconsistencia> validarRegistro(Registro r) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(r);

        // Example: only VL_FCP_RET filled gives no error; all three empty gives one.
        if (Campo.verificaVazio(vlFcpOp) && Campo.verificaVazio(vlFcpRet) && Campo.verificaVazio(vlFcpSt)) {
            inconsistencias.add(getInconsistencia(r));
        }

        return inconsistencias;
    }

    private void parse(Registro r) {
        this.vlFcpSt = r.getCampo("VL_FCP_ST").getValor();
        this.vlFcpOp = r.getCampo("VL_FCP_OP").getValor();
        this.vlFcpRet = r.getCampo("VL_FCP_RET").getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro r) {
        String idMsg = getMsg().name();
        Campo campo = r.getCampo("VL_BC_ICMS");
        // Null is passed as the field, so the error is tied to the record rather than to one
        // field.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, r, null, null);
    }

    /**
     * Protected so a subclass can report the same check under another message id.
     */
    protected Enum<MensagensValidador> getMsg() {
        return MensagensValidador.MSG_OBRIGATORIO_VALOR_C191;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[] {"ALIQ_ICMS", "VL_ICMS", "VL_OUTROS"};
        return outrosCampos;
    }
}
