/*
 * Reports an error carrying the MSG_REGISTRO_DUPLICADO message for each record that the
 * REGRA_DUPLICIDADE_TIP_AJUST query returns for the record type under validation. The query runs
 * with no bound parameters. The iterator is opened in try-with-resources, so it is closed whether
 * the loop ends normally or throws.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p><b>Descricao</b>: Verifica no arquivo SPED transmitido se o tipo de ajuste não se encontra duplicado.</p>
 * <p><b>Inconsistencia</b>: Erro.</p>
 * <p><b>Critérios</b>: Procura se existe mais de um registro identificado pelo campo 'TIP_AJUST'.</p>
 *
 */
public class RegraDuplicidadeTipAjust extends RegraGlobal {
	
	/**
	 * Protected, so a subclass can replace the query id or the message id and keep the same loop.
	 */
	protected String idQuery = EnumQueries.REGRA_DUPLICIDADE_TIP_AJUST.name();
	protected String idMsg = MensagensValidador.MSG_REGISTRO_DUPLICADO.name();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Empty: the duplicate search binds no values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try (IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, idQuery, parametros)) {
			for (Registro registro : iteradorRegistros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Passes null as the field and names TIP_AJUST in the extra field list, so the error is
		// not tied to a Campo object of the record.
		return FabricaInconsistencia.getSingleton().getErro(this.idMsg, registro, null, null, Arrays.asList("TIP_AJUST"));
	}

}
