/*
 * Requires at least one of QTD_CONS and QTD_RET to be filled in a record. validarRegistro calls
 * parse to copy both values into fields, then adds one error, anchored on QTD_CONS, only when both
 * are empty.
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

public class RegraObrigatorioQtd extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Both set by parse on every validarRegistro call.
     */
    private String valorCampoQtdCons;
    public String valorCampoQtdRet;

    @Override
    public List<Inconsistencia> validarRegistro(Registro r) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(r);

        // Example: QTD_CONS empty and QTD_RET 5 gives no error; both empty gives one.
        if (Campo.verificaVazio(valorCampoQtdCons) && Campo.verificaVazio(valorCampoQtdRet)) {
            inconsistencias.add(getInconsistencia(r));
        }

        return inconsistencias;
    }

    private void parse(Registro r) {
        this.valorCampoQtdCons = r.getCampo("QTD_CONS").getValor();
        this.valorCampoQtdRet = r.getCampo("QTD_RET").getValor();
    }

    @Override
    public Inconsistencia getInconsistencia(Registro r) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_QTD.name();
        Campo campo = r.getCampo("QTD_CONS");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, r, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns null rather than an empty array, so no related fields are named in the message.
        return null;
    }
}
