/*
 * Caps the validated accumulated value at RES_INV_PER_REAL minus RES_ISEN_PETR_PER_REAL from the
 * same record. All three values must be filled before anything is compared; if any is empty the
 * field passes. On excess, the error carries the allowed maximum as its message parameter,
 * formatted with a comma decimal separator.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraResNegAcumValor1 extends RegraCampo {

  public Resultado validar(Campo campo, Registro registro) {

    String resNegAcum = campo.getValor();
    String resInvPerReal = registro.getCampo("RES_INV_PER_REAL").getValor();
    String resIsenPetrPerReal = registro.getCampo("RES_ISEN_PETR_PER_REAL").getValor();

    if (!Campo.verificaVazio(resInvPerReal) && !Campo.verificaVazio(resNegAcum) && !Campo.verificaVazio(resIsenPetrPerReal)) {

      // Swapping ',' for '.' lets BigDecimal read the comma decimal form, so "150,75" becomes
      // 150.75.
      BigDecimal resNegAcumBd = new BigDecimal(resNegAcum.replace(',', '.'));
      BigDecimal resInvPerRealBd = new BigDecimal(resInvPerReal.replace(',', '.'));
      BigDecimal resIsenPetrPerRealBd = new BigDecimal(resIsenPetrPerReal.replace(',', '.'));

      BigDecimal valorSubtracao = resInvPerRealBd.subtract(resIsenPetrPerRealBd);

      // Apenas efetuamos a critica caso seja maior que zero
      if (valorSubtracao.compareTo(BigDecimal.ZERO) > 0) {

        // Example: RES_INV_PER_REAL 100,00 and RES_ISEN_PETR_PER_REAL 40,00 give a limit of 60.00,
        // so 60,01 fails and the message shows "60,00". A limit of zero or below skips the
        // comparison entirely.
        if (resNegAcumBd.compareTo(valorSubtracao) > 0) {
          String idMsg = MensagensValidador.MSG_RES_NEG_ACUM_VALOR_1.name();
          List<String> parametros = new ArrayList<String>();
          parametros.add(valorSubtracao.toPlainString().replace(".", ","));
          return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
        }

      }

      return new Sucesso();

    }

    return new Sucesso();

  }

}
