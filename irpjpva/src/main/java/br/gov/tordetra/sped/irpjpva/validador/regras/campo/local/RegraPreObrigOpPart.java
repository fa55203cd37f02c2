package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * Passes when this field or any of the five related operation fields holds "S"; it fails only when
 * none of the six is "S".
 */
public class RegraPreObrigOpPart implements IValidadorCampoConteudo {

  @Override
  public Resultado validar(Campo campo, Registro registro) {

    if (validar(campo.getValor(), registro)) {

      return new Sucesso();

    }

    return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PRE_OBRIG_OP_PART.name(), registro, campo, null);

  }

  private boolean validar(String campo, Registro registro) {


	  //0-1 - OP_PART - Realizou operações com pessoa(s) não residente(s) no Brasil, pessoa(s) física(s) residente(s) No Brasil ou pessoa(s) jurídica(s) ALIENADA(S) dependente(s)/possuída(s), residente(s) ou domiciliada(s) no exterior, entidade(s) constituída(as) segundo as leis brasileiras, mas com sede ou administração no exterior?
	  String opPdepExtTnf = registro.getCampo("OP_PDEP_EXT_TNF").getValor();
	  String opPdepExtTf = registro.getCampo("OP_PDEP_EXT_TF").getValor();
	  String opPindepBrasil = registro.getCampo("OP_PINDEP_BRASIL").getValor();
	  String opPindepExtTnf = registro.getCampo("OP_PINDEP_EXT_TNF").getValor();
	  String opPindepExtTf = registro.getCampo("OP_PINDEP_EXT_TF").getValor();

	  // Comparison is exact and case-sensitive, so "s" or " S" does not count as a yes. Null
	  // values from the five other fields are tolerated by calling equals on the literal.
	  if ( "S".equals(campo) || "S".equals(opPdepExtTnf) || "S".equals(opPdepExtTf) || "S".equals(opPindepBrasil) ||
			  "S".equals(opPindepExtTnf) || "S".equals(opPindepExtTf)) {

		  return true;

	  }

    return false;

  }

public void parametrizar(Map<String, Object> parametros) {


  }

}
