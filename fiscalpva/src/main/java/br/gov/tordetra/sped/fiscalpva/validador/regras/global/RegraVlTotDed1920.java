/*
 * Reports VL_TOT_DED errors after all records have been read, by running a fixed query with no
 * parameters and turning each returned row into an error. The expected value shown is field 0 of
 * the row, passed unchanged. The class implements only the validator interface, so it never writes
 * to records.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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
 * Validar - Regras de Validação da Escrituração Fiscal Digital
 * 
 * Verifica o campo VL_TOT_DED comparando-o com o valor calculado pela query
 * 
 */
public class RegraVlTotDed1920 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Name of the field that each error points at on the query row.
	 */
	private String campoCorrespondente = "VL_TOT_DED";
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			
			// Any row returned is reported; the query itself decides which totals differ.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_TOT_DED_1920.toString(),
				parametros);

			
			for (final Registro registro : registrosSemReferencia) {
				
				inconsistencias.add(getInconsistencia(registro));
					
			}
			
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error is printed and swallowed, so the method returns the errors
			// gathered before the failure, which may be an empty list.
			e.printStackTrace();
		}			
		
		// A new list is built on each call, so separate runs never share results.
		return inconsistencias;
		
	}
	
    /**
     * Gera a inconsistência do campo VL_TOT_DED, informando o valor esperado
     */
	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_TOT_DED_1920.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		// Field 0 is passed as returned, with no dot-to-comma change; for example, 1234.56 stays
		// 1234.56.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());

	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato#getOutrosCamposMsg()
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, so the message gets no extra fields.
		final String[] outrosCampos = {};
		return outrosCampos;
	}	

}
