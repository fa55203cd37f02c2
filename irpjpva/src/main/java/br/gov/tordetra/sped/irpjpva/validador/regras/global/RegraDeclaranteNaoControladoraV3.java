/*
 * Produces an error for every record that the REGRA_DECLARANTE_NAO_CONTROLADORA_V3 query returns,
 * using the MSG_DECLARANTE_NAO_CONTROLADORA_V2 message. validarRegistro passes the record type and
 * an empty parameter list to the DAO and maps each row through getInconsistencia. It then closes
 * the iterator. A persistence exception is printed, and the method returns only the errors built
 * before the failure.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Analisa a entrega ECF pelo declarante de empresa não controladora.
 * <p>
 * Cada registro retornado pela pesquisa gera um erro no campo TIN_CONTROLADORA.
 *
 */
public class RegraDeclaranteNaoControladoraV3 extends RegraGlobal {

	// essa variável serve para pegar o nome + o ID da mensagem.
	String msg = MensagensValidador.MSG_DECLARANTE_NAO_CONTROLADORA_V2.name();
	/**
	 * The query alone decides which records are reported, since nothing here filters the rows.
	 */
	String query = EnumQueries.REGRA_DECLARANTE_NAO_CONTROLADORA_V3.name();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Kept empty: this query binds no values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
				// A query with no rows leaves the list empty, so no error is raised.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error is placed on the TIN_CONTROLADORA field of the returned record, with no extra
		// message arguments.
		return FabricaInconsistencia.getSingleton().getErro(this.msg, registro,
				registro.getCampo("TIN_CONTROLADORA"), null);
	}
}
