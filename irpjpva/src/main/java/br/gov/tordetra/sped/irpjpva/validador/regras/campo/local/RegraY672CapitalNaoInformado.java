/*
 * Warns when the capital value is zero or blank and record 0010 from the session has either
 * FORMA_TRIB 5 with TIP_ESC_PRE "L", or FORMA_TRIB 6 or 7. The hit is passed to
 * inserirRegistro9100 before the warning is returned, and both use the same message id.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class RegraY672CapitalNaoInformado extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {
  
  @Inject
  private SessaoVep sessao;
  
  @Override
  public Resultado validar(Campo campo, Registro registro) {

    // When record 0010 or either of its fields is absent, the value becomes "". That matches none
    // of the codes, so the rule returns success.
    Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
    String formaTrib = registro0010 != null && registro0010.getCampo("FORMA_TRIB") != null ? registro0010.getCampo("FORMA_TRIB").getValor() : "";
    String tipEscPre = registro0010 != null && registro0010.getCampo("TIP_ESC_PRE") != null ? registro0010.getCampo("TIP_ESC_PRE").getValor() : "";

    // A blank value counts as zero, so an empty field triggers the warning under the same
    // conditions.
    BigDecimal vlCapital = StringUtils.isNotBlank(campo.getValor()) ? new BigDecimal(campo.getValor().replace(",", ".")) : BigDecimal.ZERO;

    // && binds tighter than ||, so "L" is required only with FORMA_TRIB 5; FORMA_TRIB 6 or 7
    // triggers regardless of TIP_ESC_PRE.
    if (vlCapital.compareTo(BigDecimal.ZERO) == 0 &&
      ( "5".equals(formaTrib) && "L".equals(tipEscPre) || "6".equals(formaTrib) || "7".equals(formaTrib) ) ) {
      String idMsg = MensagensValidador.MSG_VALOR_NAO_INFORMADO.name();
      inserirRegistro9100("REGRA_Y672_CAPITAL_NAO_INFORMADO", idMsg, campo, registro, null);
      return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    return  new Sucesso();
  }

}
