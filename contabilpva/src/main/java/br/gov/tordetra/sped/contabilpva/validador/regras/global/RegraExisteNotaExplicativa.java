/*
 * Flags records that the REGRA_EXISTE_NOTA_EXPLICATIVA query returns, passing the record type id
 * as the REG parameter together with the configured maximum error count. Each returned record
 * becomes an error attached to its NOTA_EXP_REF field. The iterator is closed by
 * try-with-resources, and access or I/O failures go to the shared exception handler, after which
 * the errors gathered so far are returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraExisteNotaExplicativa extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// The id of the record type being validated is bound to the query's REG parameter.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try(IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE_NOTA_EXPLICATIVA.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros)) {
			
			for (Registro registro : registros) {
				// Produces one error per returned record, in iterator order.
				inconsistencias.add(getInconsistencia(registro));
			}
			
		} catch (ExcecaoAcessoPersistencia | IOException excecaoAcessoSQL) {

			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcessoSQL);

		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_EXISTE_NOTA_EXPLICATIVA.name();
		// The error points at NOTA_EXP_REF rather than REG.
		Campo campo = registro.getCampo("NOTA_EXP_REF");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array because there are no extra message fields.
		return new String[0];
	}

}
