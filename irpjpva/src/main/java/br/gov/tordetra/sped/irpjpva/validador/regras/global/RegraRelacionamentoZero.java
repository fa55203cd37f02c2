/*
 * Flags an error on the VALOR field of every record returned by the zero-relationship query.
 * validarRegistro binds the current metadata id to REG and executes the query through the register
 * DAO of the inherited persistence. It converts each record with getInconsistencia, so an empty
 * result gives an empty list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
 * Extends RegraGlobal rather than ValidadorAbstrato, yet reads an inherited persistencia field to
 * reach the register DAO.
 */
public class RegraRelacionamentoZero extends RegraGlobal {

	public RegraRelacionamentoZero() {
	}

	/**
	 * Gera erro no campo "VALOR" de cada registro retornado pela consulta.
	 *
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;

		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_RELACIONAMENTO_ZERO.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On ExcecaoAcessoPersistencia the trace is printed and the empty list is returned.
			// The caller cannot tell a failed query from one with no matches.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_RELACIONAMENTO_ZERO.name();
		Campo campo = registro.getCampo("VALOR");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
