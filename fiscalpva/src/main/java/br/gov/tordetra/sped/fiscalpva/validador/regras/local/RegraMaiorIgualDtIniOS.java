/*
 * Checks the content of a field and fails with MSG_MAIOR_IGUAL_DT_INI_OS only when both the
 * validated field and DT_INI_OS are filled and UtilData.data1MaiorIgualData2 finds the field's
 * date earlier than DT_INI_OS.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraMaiorIgualDtIniOS extends ValidadorAbstrato implements IValidadorCampoConteudo
{

	@Override
	public Resultado validar(Campo campo, Registro registro)
	{
		// A blank validated field also passes here, so data1MaiorIgualData2 is called only with
		// two filled values; an equal date passes.
		if (!Campo.verificaVazio(campo.getValor()) && !Campo.verificaVazio(registro.getCampo("DT_INI_OS").getValor()))
		{
			if (!UtilData.data1MaiorIgualData2(campo.getValor(), registro.getCampo("DT_INI_OS").getValor()))
			{
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MAIOR_IGUAL_DT_INI_OS.name(), registro, campo, null);
			}
			
			return new Sucesso();
		}
		
		return new Sucesso();
	}

}
