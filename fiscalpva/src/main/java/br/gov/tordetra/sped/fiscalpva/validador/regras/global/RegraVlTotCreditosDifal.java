/*
 * Checks or fills the VL_TOT_CREDITOS_DIFAL field once all records have been read, using a stored
 * query whose result rows carry the expected value in field 0. Both validarRegistro and
 * gerarRegistro run pesquisarInconsistencias, which binds the tolerance symbol and the
 * COD_MUN_CONSIDERANDO_0175 string as query parameters and then walks the result rows. In validate
 * mode each row becomes an error whose expected value is field 0 with dots turned into commas. In
 * generate mode the record with the row's id is reloaded and that value is written into the field.
 * Subclasses change only the query, through the protected getQuery.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Registro E110<p>
 * Somatório dos campos VL_ICMS_DIFAL, VL_FCP_UF_DEST, VL_ICMS_UF_REM, VL_ICMS_UF_DEST, 
 * VL_BC_DIFAL, VL_FCP, VL_BC_FCP, VL_ICMS_RET_DIFAL e VL_FCP_UF_REM dos registros E300
 * 
 * Validar - Regras de Validação da Escrituração Fiscal Digital
 */
public class RegraVlTotCreditosDifal extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Collects the errors for the current validation run. Only validarRegistro creates this list,
	 * so calling pesquisarInconsistencias in VALIDAR mode before it would add to a null list.
	 */
	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente =  "VL_TOT_CREDITOS_DIFAL";
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// A fresh list on each call keeps errors from an earlier run out of the returned result.
		_inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}		
		
		return _inconsistencias;
		
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros#gerarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
	 */ 	
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.GERAR);                             
		
	}
	
	/**
	 * Método responsável por validar ou gerar informação
	 * 
	 * @param metadadosRegistro
	 * @param gerarValidar
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA",
			EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175",getCodMunConsiderando0175()));	
		try {
			
			// Every row the query returns is treated as a mismatch; this method makes no
			// comparison of its own.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
				parametros);

			
			for (final Registro registro : registrosSemReferencia) {
				
				if (gerarValidar.equals(EnumGerarValidar.VALIDAR)) {					
					_inconsistencias.add(getInconsistencia(registro));
					
				}
				else if (gerarValidar.equals(EnumGerarValidar.GERAR)) {
					// The row's id is used to load the stored record, and atualizarCampo then
					// writes the expected value into that record.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, campoCorrespondente, getValorEsperado(registro));					
				}
				
			}
			
			// The iterator is closed only after the loop finishes normally.
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}

	}

	/**
	 * Método responsável por obter o valor esperado do campo correspondente
	 * 
	 * @param registro
	 * @return
	 */
	private String getValorEsperado(Registro registro) {
		// String.replace swaps every dot, so a query value of 1234.56 becomes 1234,56, the comma
		// decimal form used both in the update and in the error message.
		String valorDoCampo = registro.getCampo(0).getValor();
		return valorDoCampo.replace('.', ',');
	}

	
    /**
     * Verifica se o valor do campo VL_TOT_CREDITOS_DIFAL da tabela E110 corresponde à Somatório 
     * dos campos VL_ICMS_DIFAL, VL_FCP_UF_DEST, VL_ICMS_UF_REM, VL_ICMS_UF_DEST, VL_BC_DIFAL,
     * VL_FCP, VL_BC_FCP, VL_ICMS_RET_DIFAL e VL_FCP_UF_REM dos registros E300
     */
	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_TOT_CREDITOS_DIFAL.name();
		
		// The field is looked up by name on the query row, so the error points at that row's
		// VL_TOT_CREDITOS_DIFAL field.
		final Campo campo =  registro.getCampo(campoCorrespondente);
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));

	}
	
	/**
	 * Identifica query
	 * 
	 * @return
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_VL_TOT_CREDITOS_DIFAL.toString();
	}
	
	
	protected String getCodMunConsiderando0175(){
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Passes an empty parameter list and returns the string getSql gives for the
		// COD_MUN_CONSIDERANDO_0175_A7E2V1 key; that string is bound as a parameter value on every
		// search.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
				
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato#getOutrosCamposMsg()
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, so no extra fields are listed in the message.
		final String[] outrosCampos = {};
		return outrosCampos;
	}	
	
}
