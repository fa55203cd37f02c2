/*
 * Base for rules that forbid a field when FORMA_TRIB is 8 or 9. Subclasses name the field through
 * getNomeCampo, which parse uses to read the value and getInconsistencia uses to attach the error.
 * validarRegistro calls parse, returns empty when FORMA_TRIB is empty, and otherwise adds one
 * error when the field is filled.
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
import java.util.Map;

public abstract class RegraNaoPreencherImuneAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Per-call state that parse overwrites on each record.
     */
    private String valorCampo;
    private String formaTrib;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        //Captura os campos para serem validados.
        this.parse(registro);

        if (Campo.verificaVazio(this.formaTrib)) {
            return inconsistencias;
        }

        // For example, FORMA_TRIB "8" with the field filled gives an error, while FORMA_TRIB "6"
        // or an empty field gives none.
        if (!Campo.verificaVazio(this.valorCampo)
                && ("8".equals(this.formaTrib) || "9".equals(this.formaTrib))) {
            inconsistencias.add(this.getInconsistencia(registro));
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NAO_PREENCHER_IMUNE.name();
        Campo campo = registro.getCampo(this.getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public abstract String getNomeCampo();

    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * The body is empty, so any parameters passed in are ignored.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }

    /**
     * getNomeCampo is called here and again in getInconsistencia, so it must return the same name
     * each time.
     */
    private void parse(Registro registro) {
        // Captura o campo que sera validado conforme a subclasse da regra.
        this.valorCampo = registro.getCampo(this.getNomeCampo()).getValor();
        // Captura a forma de tributação.
        this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
    }
}
