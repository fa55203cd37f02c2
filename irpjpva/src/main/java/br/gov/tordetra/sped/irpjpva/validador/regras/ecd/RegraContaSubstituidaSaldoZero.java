/*
 * Reports C040 errors for rows of the REGRA_CONTA_SUBSTITUIDA_SALDO_ZERO query and removes
 * E155/E355 data for each row's account and cost center within its E030. Rows are buffered and the
 * iterator is closed first. The loop then emits one inconsistency per run of consecutive rows that
 * share the same record id, while removal happens on every row.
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

public class RegraContaSubstituidaSaldoZero extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_SUBSTITUIDA_SALDO_ZERO.name(), parametros);
		
		// Holds the id of the last record reported, starting at 0 before any row is seen.
		long idC155 = 0;
		// Buffering all rows lets the iterator be closed before removerE155E355 runs.
		List<Registro> registrosRemover = new ArrayList<Registro>();
		
		for (Registro registro : registros) {
			registrosRemover.add(registro);
        }
		
		registros.fechar();

		for (Registro reg : registrosRemover) {
			// Gera uma única inconsistência para registros consecutivos com o mesmo id
			if (idC155 != reg.getId()) {
                Long idC040 = Long.parseLong(reg.getCampo("ID_C040").getValor());
                List<String> parametrosMsg = new ArrayList<String>();
                parametrosMsg.add(reg.getCampo("COD_CTA_SUBS").getValor());
                parametrosMsg.add(reg.getCampo("COD_CCUS_SUBS").getValor());
                // Takes the characters at indexes 2 and 3 of DT_INI, so "31122019" gives "12"; a
                // value shorter than four characters throws StringIndexOutOfBoundsException.
                parametrosMsg.add(reg.getCampo("DT_INI").getValor().substring(2, 4));
                InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(MensagensValidador.MSG_CONTA_SUBSTITUIDA_SALDO_ZERO, reg, parametrosMsg));
                inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
                inconsistencias.add(inconsistencia);
                idC155 = reg.getId();
            }
			
			// Remove os registros E155 e E355 da conta e centro de custo
			String idE030 = reg.getCampo("ID_E030").getValor();            

            String codCta = reg.getCampo("COD_CTA").getValor();
            String codCcus = reg.getCampo("COD_CCUS").getValor();
            
            removerE155E355(codCta, codCcus, idE030);
            
		}

		return inconsistencias;
	}
}
