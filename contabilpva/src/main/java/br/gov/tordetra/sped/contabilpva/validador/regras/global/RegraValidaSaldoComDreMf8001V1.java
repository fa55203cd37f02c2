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

/**
 * Caso a escrituração seja na moeda funcional, o campo VL_CTA_FIN do registro
 * 8001 para as contas antitéticas deve ser igual ao saldo da conta antitética:
 * Saldo = Saldo final – saldo inicial + Valor de encerramento.
 */
public class RegraValidaSaldoComDreMf8001V1 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Runs only when the bookkeeping is in functional currency, the counterpart of
			// RegraValidaSaldoComDre8001V1.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				//Cria as tabelas auxiliares que serão usadas nos selects
				UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);

				// Executa a pesquisa que devolve os registros com erro
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_COM_DRE_MF_8001_V1.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());

				// Monta as inconsistencias a partir dos erros encontrados
				for (Registro registro : registros) {
					// Conversion may rewrite VL_CTA_FIN with a minus sign, so each row is
					// converted exactly once.
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.close();
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// Errors are handed to the shared handler and the partial list is still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_SALDO_COM_DRE_MF_8001_V1.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");

		// Adiciona o sinal - caso IND_DC_CTA_FIN = "C"
		if ("C".equals(registro.getCampo("IND_DC_CTA_FIN").getValor())) {
			// Credit balances are reported negative, e.g. 12,50 C becomes -12,50.
			campo.setValor("-".concat(registro.getCampo("VL_CTA_FIN").toString()));
		}

		// Devolve a inconsistencia a partir da mensagem, registro, campo com
		// erro e valor calculado
		BigDecimal si = registro.getCampo("SI").getBigDecimal(2);
		BigDecimal sf = registro.getCampo("SF").getBigDecimal(2);
		BigDecimal vlEncer = registro.getCampo("VL_ENCER").getBigDecimal(2);
		// Expected value is SF - SI + VL_ENCER at two decimals, half-up, comma separator, e.g.
		// 300.00 - 100.00 + 25.00 gives "225,00".
		String valorCalculado = sf.subtract(si).add(vlEncer).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.',',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
