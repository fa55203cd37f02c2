/*
 * Field-level content check: the validated field's value must be "0" whenever the record's IND_SOC
 * is "0"; otherwise, or when IND_SOC is empty, it returns Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraValidaIndSocIndProf extends ValidadorAbstrato implements IValidadorCampoConteudo {
  
  /**
   * Message id for every error this validator returns.
   */
  String idMsg = MensagensValidador.MSG_VALIDA_IND_SOC_IND_PROF.name();

  @Override
  public Resultado validar(Campo campo, Registro registro) {
    String indProf = campo.getValor();
    String indSoc = registro.getCampo("IND_SOC").getValor();
    if (Campo.verificaVazio(indSoc)) {
      return new Sucesso();
    }
    // E.g. IND_SOC "0" with value "1" fails and passes "0" as the last getErro argument; IND_SOC
    // "1" passes with any value.
    if (indSoc.equals("0") && !indProf.equals("0")) {
      return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");  
    }
    return new Sucesso();
  }

}
