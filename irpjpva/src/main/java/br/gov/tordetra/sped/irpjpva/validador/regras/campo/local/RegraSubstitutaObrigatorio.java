/*
 * Makes the validated field mandatory only when the record's IND_ENTREGA is "4", reporting the
 * generic MSG_ERRO_CAMPO_OBRIGATORIO message. A filled field always passes, and IND_ENTREGA is
 * read only after the field is found empty.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraSubstitutaObrigatorio extends ValidadorAbstrato implements
		IValidadorCampoConteudo
{

	@Override
	public Resultado validar( Campo campo, Registro registro )
	{
		if(Campo.verificaVazio(campo.getValor()))
		{
			String indEntrega = registro.getCampo("IND_ENTREGA").getValor();

			// The comparison is exact string equality, so "04" or " 4" do not make the field
			// required.
			if(indEntrega.equals("4"))
			{
				String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
				
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);		
			}
		}
		
		return new Sucesso();
	}



}
