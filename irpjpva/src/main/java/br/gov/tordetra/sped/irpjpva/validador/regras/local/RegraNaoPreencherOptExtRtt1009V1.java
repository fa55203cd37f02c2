/*
 * Reports an error on OPT_EXT_RTT when it is filled and one of three cases holds: FORMA_TRIB is 6,
 * 8 or 9; FORMA_TRIB is 5 or 7 with TIP_ESC_PRE "L"; or the session's Registro0000 has
 * IND_SIT_INI_PER "1". validarRegistro performs the check, and validar reuses it for field-level
 * validation.
 */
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

/**
 * Esta regra valida o preenchimento do campo OPT_EXT_RTT.
 */
public class RegraNaoPreencherOptExtRtt1009V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // A single name serves both the read and getInconsistencia, so the error points at the
        // field that was checked.
        String nomeCampo = "OPT_EXT_RTT";

        //Carrega os campos que serão validados.
        String optExtRtt = registro.getCampo(nomeCampo).getValor();
        String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
        String tipEscPre = registro.getCampo("TIP_ESC_PRE").getValor();
        // The header record is read from the session under "Registro0000" and used directly, so it
        // must be stored there before this rule runs.
        Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
        String indSitIniPer = registro0000.getCampo("IND_SIT_INI_PER").getValor();

        //Se OPT_EXT_RTT estiver preenchido e:
        //FORMA_TRIB = 6, 8, 9;
        //FORMA_TRIB = 5 ou 7 e TIP_ESC_PRE = L;
        //IND_SIT_INI_PER = 1
        //emitir mensagem de NÃO PREENCHER, conforme descrito na regra.
        if (!Campo.verificaVazio(optExtRtt)
                && (formaTrib.matches("6|8|9")
                || (formaTrib.matches("5|7") && tipEscPre.equals("L"))
                || indSitIniPer.equals("1"))) {
            // For example, FORMA_TRIB "5" with TIP_ESC_PRE "L" and OPT_EXT_RTT filled gives the
            // error, while FORMA_TRIB "5" with TIP_ESC_PRE "A" and IND_SIT_INI_PER "0" gives none.
            inconsistencias.add(this.getInconsistencia(registro, nomeCampo));
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, String nomeCampo) {
        String idMsg = MensagensValidador.MSG_NAO_PREENCHER_OPT_EXT_RTT_1009_V1.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(nomeCampo), null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // The Campo argument is not used, and at most one inconsistency exists, so returning the
        // first one loses nothing; an empty list maps to Sucesso.
        List<Inconsistencia> inconsistencias = this.validarRegistro(registro);

        if (inconsistencias.size() > 0) {
            return inconsistencias.get(0);
        } else {
            return new Sucesso();
        }
    }
}
