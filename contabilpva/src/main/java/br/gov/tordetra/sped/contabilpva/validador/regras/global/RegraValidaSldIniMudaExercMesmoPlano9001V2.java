/*
 * Checks initial balances without an inherited helper. When record 0000 marks the chart of
 * accounts as unchanged and the first four characters of the C040 and I030 dates match, it runs
 * the named query and turns each returned row into one error. Each error carries the account code,
 * the cost-center code, and the expected and informed values with two decimals and a comma
 * separator. getQuery is the hook that subclasses override; getMsg is private and fixed.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaSldIniMudaExercMesmoPlano9001V2 extends RegraGlobal
{

	public List<Inconsistencia> validarRegistro( MetadadosRegistro metadadosRegistro ) throws ExcecaoValidacao
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
							 
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro registroC040 = (Registro) sessao.getObjetoNaSessao("RegistroC040");
		Registro registroI030 = (Registro) sessao.getObjetoNaSessao("RegistroI030");
		
		if ( registro0000 == null || !registro0000.getCampo("IND_MUDANCA_PC").getValor().equals("0") )
			return inconsistencias;
				
		// Se passou por aqui é porque o empreendimento NÃO mudou o plano de contas no ano corrente
		
		if ( registroC040 == null || registroI030 == null )
			return inconsistencias;
		
		String dtFinEcdRec = registroC040.getCampo("DT_FIN_ECD_REC").getValor();
		String dtExSocial = registroI030.getCampo("DT_EX_SOCIAL").getValor();
		
		try
		{
			// Compares only the first four characters: "20190131" and "20191231" both give "2019"
			// and pass. A date shorter than four characters throws, and the catch below ends the
			// check with no findings.
			String anoFinEcdRec = dtFinEcdRec.substring( 0, 4 );
			String anoExSocial = dtExSocial.substring( 0, 4 );
			
			if ( !anoFinEcdRec.equals( anoExSocial ) )
				return inconsistencias;
		} 
		catch ( Exception e ) 
		{
			// Se der exceção, as datas podem ser inválidas, sendo assim, vamos abortar validação
			return inconsistencias;
		}
				
		
		String identificadorQuery = getQuery();
		String identificadorMensagem = getMsg();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try 
		{
			// Passes null as the extra parameters along with the configured maximum error count;
			// the loop reads VALOR_ESPERADO, VALOR_INFORMADO, COD_CTA_REC, COD_CCUS_REC and
			// VL_SLD_INI from each row.
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa( metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null );
									
			for ( Registro registro : iteradorRegistros )
			{
				// Rounds half up to two decimals and swaps the point for a comma, so 1234.565
				// becomes "1234,57"; toPlainString keeps large values out of exponent notation.
				String valorCalculado = registro.getCampo("VALOR_ESPERADO").getBigDecimal( 2 ).setScale( 2, RoundingMode.HALF_UP ).toPlainString().replace( '.', ',' );
				String valorInformado = registro.getCampo("VALOR_INFORMADO").getBigDecimal( 2 ).setScale( 2, RoundingMode.HALF_UP ).toPlainString().replace( '.', ',' );				
				
				List<String> parametros = new ArrayList<String>();
				parametros.add( registro.getCampo("COD_CTA_REC").getValor() );
				parametros.add( registro.getCampo("COD_CCUS_REC").getValor() );
				parametros.add( valorCalculado );
				parametros.add( valorInformado );
				
				// The error is attached to the row's VL_SLD_INI field and carries the formatted
				// expected value plus the four parameters.
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro( identificadorMensagem, registro, registro.getCampo("VL_SLD_INI"), valorCalculado, parametros );
				inconsistencias.add( inconsistencia );
			}
			
			iteradorRegistros.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) 
		{
			// On a persistence failure the shared handler gets the exception, and any errors
			// gathered before it are still returned.
			TratadorExcecao.getSingleton().tratarExcecao( e );
		}
	
		return inconsistencias;	
	}
	
	protected String getQuery() 
	{		
		return EnumQueries.REGRA_VALIDA_SLD_INI_MUDA_EXERC_MESMO_PLANO_9001_V2.name();
	}
	
	private String getMsg() 
	{		
		return MensagensValidador.MSG_SALDO_INI_INVALIDO_9003_V1.name();
	}
}
