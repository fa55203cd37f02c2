/*
 * Flags OPT_EXT_RTT filled with "S" when FORMA_TRIB is 6, 8 or 9, reporting an error on
 * OPT_EXT_RTT. parse first copies both values into instance fields, and the checks then read those
 * fields, so the fields hold the values of the last record validated.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraNaoOptExtRtt extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Shared by parse and getInconsistencia, so the value read and the field the error points to
     * are the same.
     */
    private String campoCorrespondente = "OPT_EXT_RTT";
    private String valorCampo;
    private String formaTrib;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Captura o registros para serem validado.
        parse(registro);

        // Without a tax form the rule cannot decide, so it reports nothing.
        if (Campo.verificaVazio(this.formaTrib)) {
            return inconsistencias;
        }

        // matches needs the whole value to match, so "6" is flagged but "16" is not, and only an
        // uppercase "S" triggers the error.
        if (!Campo.verificaVazio(valorCampo) && "S".equals(valorCampo) && this.formaTrib.matches("6|8|9")) {
            inconsistencias.add(this.getInconsistencia(registro));
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NAO_OPT_EXT_RTT.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns null, so the message names no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    private void parse(Registro registro) {
        // Captura o campo que sera validado.
        this.valorCampo = registro.getCampo(campoCorrespondente).getValor();
        // Captura a forma de tributação.
        this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
    }
}
