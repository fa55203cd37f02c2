package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Esta regra valida o preenchimento do campo OPT_EXT_RTT.
 */
public class RegraNaoPreencherOptExtRtt extends ValidadorAbstrato implements IValidadorCampoEstrutura, IValidadorAoLerRegistro {

    /**
     * OPT_EXT_RTT must be empty unless FORMA_TRIB is 1 to 4 and IND_SIT_INI_PER is not "1".
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        //Carrega os campos que serão validados.
        Campo campo = registro.getCampo("OPT_EXT_RTT");
        String optExtRtt = campo.getValor();
        String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
        // The 0000 record is read from the session, where it must already have been stored.
        Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");

        //Aplica a regra quando o Registro0000 não for null.
        if (registro0000 == null) {
            // Without a 0000 record the situation is unknown, so the rule passes.
            return inconsistencias;
        }

        // Example: FORMA_TRIB = "2" with IND_SIT_INI_PER = "1" still requires an empty
        // OPT_EXT_RTT.
        String indSitIniPer = registro0000.getCampo("IND_SIT_INI_PER").getValor();

        //O campo é validado se FORMA_TRIB não for 1, 2, 3 ou 4, ou se IND_SIT_INI_PER = 1.
        if (!formaTrib.matches("1|2|3|4") || indSitIniPer.equals("1")) {
            //Se o campo deve ser validado e OPT_EXT_RTT estiver preenchido,
            //emitir mensagem de NÃO PREENCHER, conforme descrito na regra.
            if (!Campo.verificaVazio(optExtRtt)) {
                inconsistencias.add(this.getInconsistencia(registro, campo));
            }
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
        String idMsg = MensagensValidador.MSG_NAO_PREENCHER_OPT_EXT_RTT.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        List<Inconsistencia> inconsistencias = this.validarRegistro(registro);

        if (inconsistencias.size() > 0) {
            return inconsistencias.get(0);
        } else {
            return new Sucesso();
        }
    }

    public void parametrizar(Map<String, Object> parametros) {
    }
}
