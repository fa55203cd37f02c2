/*
 * Reports accounts whose informed initial balance differs from the expected one. validarRegistro
 * runs the query named by getQuery, capped at the configured maximum number of errors, and turns
 * each returned row into one error using the message id from getMsg. Subclasses replace only these
 * two hooks. Persistence failures go to the shared exception handler, and the list built so far is
 * returned.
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

public class RegraSaldoIniInvalido extends RegraGlobal{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String identificadorQuery = this.getQuery();
		String identificadorMensagem = this.getMsg();
	
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The row limit comes from the application settings, so a run produces at most that
			// many errors. No query parameters are passed.
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, 
							ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			
			for (Registro registro : iteradorRegistros) {
				// Values are rounded to two decimals with HALF_UP and shown with a comma as
				// decimal separator, so 1234.565 becomes 1234.57 and then "1234,57". toPlainString
				// keeps large or small values out of exponent notation.
				String valorCalculado = registro.getCampo("VALOR_ESPERADO").getBigDecimal(2).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.',',');
				String valorInformado = registro.getCampo("VALOR_INFORMADO").getBigDecimal(2).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.',',');
				// Message parameters are positional: account code, cost centre code, calculated
				// value, informed value. Reordering them changes the message text.
				List<String> parametros = new ArrayList<String>();
				parametros.add(registro.getCampo("COD_CTA_REC").getValor());
				parametros.add(registro.getCampo("COD_CCUS_REC").getValor());
				parametros.add(valorCalculado);
				parametros.add(valorInformado);

				// The error is anchored on VL_SLD_INI and also receives the formatted calculated
				// value as the expected value.
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("VL_SLD_INI"), valorCalculado, parametros);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}	
	
	
	protected String getMsg(){
		return MensagensValidador.MSG_SALDO_INI_INVALIDO.name();
	}
	
	
	protected String getQuery(){
		return EnumQueries.REGRA_SALDO_INI_INVALIDO.name();
	}
	
	
	/**
	 * True when the first four characters of both strings match. Each string needs at least four
	 * characters, or substring throws StringIndexOutOfBoundsException.
	 */
	protected boolean mesmoExercicioSocial(String dtFinEcdRec, String dtExSocial) {
		return dtFinEcdRec.substring(0, 4).equals(dtExSocial.substring(0, 4));
	}
	
}
