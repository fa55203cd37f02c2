package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Calendar;

/**
 * Caso o campo IND_ESC_CONS seja igual a 'S' e o
 * campo IND_SIT_ESP esteja vazio, o campo DT_FIN deve ser preenchido com o mês
 * 12. Com IND_ESC_CONS igual a 'S', a forma de escrituração deve ser G, R ou B.
 * 
 */
public class RegraConglomeradoMes12_9001_V1 extends RegraCampo implements IValidadorCampoEstrutura {
  @Override
  public Resultado validar(Campo campo, Registro registro) {
    String indEscCons = campo.getValor();
    String indSitEsp = registro.getCampo("IND_SIT_ESP").getValor();
    EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
    // With no form in the session the code assumes "G", which passes the form check below.
    String indEsc = forma != null ? forma.getCodigo() : "G";
    String dataFin = registro.getCampo("DT_FIN").getValor();
    Calendar cal = Calendar.getInstance();
    // DT_FIN is read from this record as SPED text and converted. Calendar.MONTH is zero-based, so
    // December is 11.
    cal.setTime(UtilData.converterDataSped2Date(dataFin));
    int mes = cal.get(Calendar.MONTH);
    // && binds before ||. With IND_ESC_CONS 'S', this fails when the form is not exactly G, R or
    // B, or when IND_SIT_ESP is empty and the month is not December. Any other IND_ESC_CONS
    // passes.
    if (indEscCons.equals("S") && (!indEsc.matches("G|R|B") || indSitEsp.isEmpty() && (mes != Calendar.DECEMBER))) {
      String idMsg = MensagensValidador.MSG_CONGLOMERADO_MES_12_9001_V1.name();
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    return new Sucesso();
  }
}
