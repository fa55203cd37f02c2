package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Quando a escrituração não é em moeda funcional, o campo VL_CTA_FIN do
 * registro 8001 para as contas antitéticas deve ser igual ao saldo da conta
 * antitética apurado conforme a fórmula: VL_CTA_FIN = SF – SI + VL_ENCER,
 * sendo SF, SI e VL_ENCER o saldo final, o saldo inicial e o valor do
 * encerramento de cada conta antitética, respectivamente.
 */
public class RegraValidaSaldoComDre8001V1 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Runs only when the bookkeeping is not in functional currency; the Mf 8001 rule
			// handles the functional case.
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				//Cria as tabelas auxiliares que serão usadas nos selects
				UtilValidador.criarTabelasAuxiliaresSaldos(registroDAO);
				
				// Executa a pesquisa que devolve os registros com erro
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_COM_DRE_8001_V1.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());

				// Monta as inconsistencias a partir dos erros encontrados
				for (Registro registro : registros) {
					// Each row's VL_CTA_FIN is rewritten inside getInconsistencia, so it is
					// converted once per row.
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.close();
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// Errors go to the shared handler and the partial list is still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_SALDO_COM_DRE_8001_V1.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");

		// Adiciona o sinal - caso IND_DC_CTA_FIN = "C"
		if ("C".equals(registro.getCampo("IND_DC_CTA_FIN").getValor())) {
			// A credit indicator in IND_DC_CTA_FIN puts a minus before the value, e.g. 80,00 C is
			// shown as -80,00.
			campo.setValor("-".concat(registro.getCampo("VL_CTA_FIN").toString()));
		}

		// Devolve a inconsistencia a partir da mensagem, registro, campo com
		// erro e valor calculado
		BigDecimal si = registro.getCampo("SI").getBigDecimal(2);
		BigDecimal sf = registro.getCampo("SF").getBigDecimal(2);
		BigDecimal vlEncer = registro.getCampo("VL_ENCER").getBigDecimal(2);
		// Formula SF - SI + VL_ENCER at two decimals, half-up, comma separator: SF 10.005 rounds
		// per getBigDecimal(2), then e.g. 100.00 - 40.00 + 5.00 gives "65,00".
		String valorCalculado = sf.subtract(si).add(vlEncer).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.',',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
