/*
 * Reports an error against the C040 record for each row of the REGRA_CONTA_NAO_EXISTE_POSTERIOR
 * query and removes the E155/E355 data of that row's account and cost center. Rows are handled
 * while the iterator is still open, and it is closed only after the loop ends.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraContaNaoExistePosterior extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_NAO_EXISTE_POSTERIOR.name(), parametros);
		
		for (Registro registro : registros) {
			//Inconsistencia referente ao registro C040
			Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
			MensagensValidador msg = MensagensValidador.MSG_CONTA_NAO_EXISTE_POSTERIOR;
			// An empty parameter list is passed, so any message content comes only from msg and
			// the row itself.
			List<String> parametrosMsg = new ArrayList<String>();
			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
			inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
			inconsistencias.add(inconsistencia);
			// Remove os registros E155 e E355 da conta e centro de custo
            String codCta = registro.getCampo("COD_CTA").getValor();
            String codCcus = registro.getCampo("COD_CCUS").getValor();
            // Null as the third argument means no E030 id is given, unlike the rules that pass
            // ID_E030.
            removerE155E355(codCta, codCcus, null);
		}	
		registros.fechar();
		
		return inconsistencias;
	}

}
