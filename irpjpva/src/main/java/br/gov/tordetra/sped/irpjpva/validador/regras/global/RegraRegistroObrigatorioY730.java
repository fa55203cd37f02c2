/*
 * Reports a mandatory-register error for each record the Y730 mandatory-register query returns,
 * once all registers have been read. validarRegistro runs the query through the inherited
 * persistence's register DAO and passes each record to getInconsistencia. getInconsistencia builds
 * the error through the shared FabricaInconsistencia singleton, so the result holds one error per
 * returned record.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

// Gera erro de registro obrigatório Y730 para cada registro retornado pela consulta
public class RegraRegistroObrigatorioY730 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public RegraRegistroObrigatorioY730() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// No values are bound, because the parameter list stays empty. The query depends only
			// on the metadata and the query name. If it throws ExcecaoAcessoPersistencia, the
			// trace is printed and an empty list is returned.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REGISTRO_OBRIGATORIO_Y730.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		// The register id passed is the literal Y730 for every record, whatever the type of the
		// record returned.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "Y730");
	}

}
