/*
 * Follows the same flow as the general DRE level-sum rule but stands alone. validarRegistro runs
 * the 8001 V1 query capped at the configured error limit and turns each row into an error through
 * getInconsistencia. The rule reads VL_CTA_FIN and IND_DC_CTA_FIN, uses its own message id, and
 * leaves getQuery overridable for other layouts.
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
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraSomaNiveisDre8001V1 extends RegraGlobal {

	protected String getQuery() {
		return EnumQueries.REGRA_SOMA_NIVEIS_DRE_8001_V1.toString();
	}

	protected String getMsg() {
		return MensagensValidador.MSG_SOMA_NIVEIS_DRE_8001_V1.name();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, this.getQuery(),
							ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// Closing may throw IOException, which is handled together with persistence errors. In
			// either case the list built so far is returned.
			registros.close();
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = this.getMsg();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		// A "C" indicator rewrites VL_CTA_FIN on the row to a minus sign plus the field's string
		// form before it is reported.
		if (("C").equals(registro.getCampo("IND_DC_CTA_FIN").getValor())) {
			campo.setValor("-".concat(registro.getCampo("VL_CTA_FIN").toString()));
		}

		// The query's VALOR_CALCULADO is reported as the expected value.
		String valorCalculado = registro.getCampo("VALOR_CALCULADO").getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	/**
	 * No extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
