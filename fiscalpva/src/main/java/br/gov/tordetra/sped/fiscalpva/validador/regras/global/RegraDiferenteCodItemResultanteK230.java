/*
 * After all records are read, runs the REGRA_DIFERENTE_COD_ITEM_RESULTANTE_K230 query with no
 * parameters and reports each returned record as an error. The error is placed on COD_ITEM, with
 * the record's first field value as the message argument. The query key, message id and reported
 * field are exposed as protected members, so a subclass can change any of them. A persistence
 * failure is printed, and the errors collected up to that point are still returned.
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

public class RegraDiferenteCodItemResultanteK230 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros
{
	/**
	 * Field named in each error. It is protected so a subclass can point the report at another
	 * field.
	 */
	protected String campoCorrespondente = "COD_ITEM";

	protected String getQuery()
	{
		return EnumQueries.REGRA_DIFERENTE_COD_ITEM_RESULTANTE_K230.toString();
	}

	protected String getMensagem()
	{
		// This message id is also used by the K250 rule.
		return MensagensValidador.MSG_DIFERENTE_COD_ITEM_RESULTANTE.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list stays empty: this query takes no named parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try
		{
			IIteradorRegistro registrosIncosistentes =
							registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(), parametros);
			for (Registro registro : registrosIncosistentes)
			{
				// Every row the query returns is one inconsistency. No rows gives an empty list.
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// Closed only after the whole result has been read.
			registrosIncosistentes.fechar();
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			// The failure is printed, not rethrown, so validation continues with whatever was
			// collected.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = this.getMensagem();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The value of the record's first field is passed into the message. The reported field is
		// campoCorrespondente.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg()
	{
		// Empty array: the message has no extra fields.
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}

}
