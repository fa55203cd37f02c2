/*
 * For records whose COD_MOD is "63", checks that the first two digits of a filled municipality
 * code name the same UF as record 0000. The digits are looked up in the UF_CODIGO_SIGLA table from
 * the object factory. The item's description is then compared with the UF field of the 0000 record
 * held in the session.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraCodMunOrigUF0000_Campo extends ValidadorAbstrato implements IValidadorCampoConteudo{

	String idMsg = MensagensValidador.MSG_REGRA_COD_MUN_ORIG_UF_0000.name();
	
	public Resultado validar(final Campo campo, final Registro registro)
	{
		final String valorCampo = campo.getValor();
		// This default is kept when the table has no item for the prefix, so an unknown prefix
		// fails unless the 0000 UF is itself "XX".
		String siglaUfdoCodMun = "XX";
		final String codMod = registro.getCampo("COD_MOD").getValor();

		if (!Campo.verificaVazio(valorCampo) && codMod.equals("63"))
		{
			// The value must have at least two characters here.
			final String codUFNoCodMunOrig = valorCampo.substring(0, 2);
			final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			
			final String ufDo0000 = registro0000.getCampo("UF").getValor();
			
			final UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");
			final IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codUFNoCodMunOrig);
			if (null != item){
				siglaUfdoCodMun = item.getDescricao();
			}

			if (!ufDo0000.equals(siglaUfdoCodMun)){
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}

		}

		return new Sucesso();
	}
}
