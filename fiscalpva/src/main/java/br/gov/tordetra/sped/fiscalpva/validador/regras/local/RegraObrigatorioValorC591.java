/*
 * Requires VL_FCP_OP or VL_FCP_ST to be filled in a record. validarRegistro calls parse to store
 * both values in fields, then adds one error, anchored on VL_FCP_OP, only when both are empty.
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

public class RegraObrigatorioValorC591 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String valorCampoVlFcpOp;
    private String valorCampoVlFcpSt;

    @Override
    public List<Inconsistencia> validarRegistro(Registro r) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(r);

        // Example: VL_FCP_ST filled and VL_FCP_OP empty passes; both empty gives one error.
        if (Campo.verificaVazio(valorCampoVlFcpOp) && Campo.verificaVazio(valorCampoVlFcpSt)) {
            inconsistencias.add(getInconsistencia(r));
        }

        return inconsistencias;
    }

    private void parse(Registro r) {
        this.valorCampoVlFcpOp = r.getCampo("VL_FCP_OP").getValor();
        this.valorCampoVlFcpSt = r.getCampo("VL_FCP_ST").getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro r) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_VALOR_C591.name();
        Campo campo = r.getCampo("VL_FCP_OP");
        // The fourth argument passes the text "Qualquer campo preenchido" to the error.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, r, campo, "Qualquer campo preenchido");
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // An empty array rather than null: no related fields.
        return new String[]{};
    }
}
