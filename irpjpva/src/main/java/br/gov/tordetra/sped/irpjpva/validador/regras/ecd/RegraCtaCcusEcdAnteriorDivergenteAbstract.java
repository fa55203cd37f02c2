/*
 * Template for rules that check account and cost-center divergence against the previous ECD. A
 * subclass names the query through getQuery, and validarRegistro runs that query and records an
 * error on the C040 for each row. It then removes that row's E155/E355 data in every E030.
 * RegraCtaCcusEcdAnteriorDivergente and its V2 variant share this flow and differ only in the
 * query name.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCtaCcusEcdAnteriorDivergenteAbstract extends RegraValidacaoEcd {

	public abstract String getQuery();
	
	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, getQuery(), parametros);
		
		for (Registro registro : registros) {
			//Inconsistencia referente ao registro C040
			Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(MensagensValidador.MSG_CTA_CCUS_ECD_ANTERIOR_DIVERGENTE, registro));
			inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
			inconsistencias.add(inconsistencia);

	        // Remove os E155/E355 da conta em todos os E030
	        IIteradorRegistro registrosE030 = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("E030"));
	        List<Registro> registrosRemover = new ArrayList<Registro>();
	        
	        for (Registro registroE030 : registrosE030) {
	        	registrosRemover.add(registroE030);
	        }
	        // Closed before removals start, so removerE155E355 never runs while this E030 iterator
	        // is open.
	        registrosE030.fechar();
	        
	        for (Registro reg : registrosRemover) {
	            String codCta = registro.getCampo("COD_CTA").getValor();
	            String codCcus = registro.getCampo("COD_CCUS").getValor();	        
	            // Each call passes the same account and cost center, with a different E030 id
	            // given as a decimal string.
	            removerE155E355(codCta, codCcus, String.valueOf(reg.getId()));
	        }
		}	
		registros.fechar();
		
		return inconsistencias;
	}
}
