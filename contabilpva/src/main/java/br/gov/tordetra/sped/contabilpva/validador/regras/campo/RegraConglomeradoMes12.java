/*
 * Reports an error when the field value is "S", IND_SIT_ESP of the same record is empty, and the
 * end date kept in the session does not fall in December. The session must already hold a Date
 * under "Reg_0000_DT_FIN" before this rule runs, because it is read before any emptiness check.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Calendar;
import java.util.Date;

/**
 * Caso o campo IND_ESC_CONS seja igual a 'S' e o
 * campo IND_SIT_ESP esteja vazio, o campo DT_FIN deve ser preenchido com o mês
 * 12.
 * 
 */
public class RegraConglomeradoMes12 extends RegraCampo implements IValidadorCampoEstrutura{
  @Override
  public Resultado validar(Campo campo, Registro registro) {
    String indEscCons = campo.getValor();
    String indSitEsp = registro.getCampo("IND_SIT_ESP").getValor();
    Date dataFin = (Date) sessao.getObjetoNaSessao("Reg_0000_DT_FIN");
    Calendar cal = Calendar.getInstance();
    cal.setTime(dataFin);
    // Calendar.MONTH is zero-based, so December is 11, which is why the check compares against
    // Calendar.DECEMBER; an end date in November gives 10 and fails.
    int mes = cal.get(Calendar.MONTH);
    // An empty IND_ESC_CONS or a filled IND_SIT_ESP ends the check with success, so the month only
    // matters in the remaining case.
    if (Campo.verificaVazio(indEscCons) || !Campo.verificaVazio(indSitEsp))
      return new Sucesso();
    else if (indEscCons.equals("S") && indSitEsp.equals("") && (mes != Calendar.DECEMBER)) {
      String idMsg = MensagensValidador.MSG_CONGLOMERADO_MES_12.name();
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    return new Sucesso();
  }
}
