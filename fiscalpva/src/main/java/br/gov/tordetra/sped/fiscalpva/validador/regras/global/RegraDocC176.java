/*
 * After all records are read, runs the REGRA_DOC_C176 query with no parameters. Each returned
 * record is reported as an error on its NUM_DOC_ULT_E field, using the C176 message id and no
 * message argument. A persistence failure is printed and the errors gathered so far are returned.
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

public class RegraDocC176 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros
{
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try
		{
			// The query receives an empty parameter list. Every record it returns is one error.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DOC_C176.toString(), parametros);
			for(Registro registro : registrosSemReferencia)
			{
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// The iterator is closed after all rows have been consumed.
			registrosSemReferencia.fechar();
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			// Printing instead of rethrowing keeps validation going, with a possibly partial list.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_DOC_C176.name();
		// The error is attached to NUM_DOC_ULT_E of the returned record, and no extra value is
		// passed.
		Campo campo = registro.getCampo("NUM_DOC_ULT_E");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg()
	{
		// Returns null here, where the sibling rules return an empty array.
		return null;
	}

}
