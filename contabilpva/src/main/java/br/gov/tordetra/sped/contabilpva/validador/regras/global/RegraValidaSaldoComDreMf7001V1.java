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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Caso a escrituração seja na moeda funcional, o campo VL_CTA do registro 7001
 * para as contas antitéticas deve ser igual ao saldo da conta antitética
 * apurado conforme a fórmula: VL_CTA = SF – SI + VL_ENCER, sendo SF, SI e
 * VL_ENCER o saldo final, o saldo inicial e o valor do encerramento de cada
 * conta antitética, respectivamente.
 */
public class RegraValidaSaldoComDreMf7001V1 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Runs only for functional-currency bookkeeping, the case the non-MF 7001 rules do not
			// cover.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				//Cria as tabelas auxiliares que serão usadas nos selects
				UtilValidador.criarTabelasAuxiliaresSaldosMF(registroDAO);
				
				// Executa a pesquisa que devolve os registros com erro
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_COM_DRE_MF_7001_V1.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

				// Monta as inconsistencias a partir dos erros encontrados
				for (Registro registro : registros) {
					// Each row's VL_CTA may be rewritten with a sign during conversion, so it is
					// processed once.
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.close();
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// On failure the handler is called and the partial list is returned, never an
			// exception.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// It reuses the MF message id, so the 7001 error text is the same one used for the
		// functional-currency VL_CTA rule.
		String idMsg = MensagensValidador.MSG_VALIDA_SALDO_COM_DRE_MF.name();
		Campo campo = registro.getCampo("VL_CTA");

		// Adiciona o sinal - caso IND_DC_CTA = "C"
		if ("C".equals(registro.getCampo("IND_DC_CTA").getValor())) {
			// A credit indicator makes the reported value negative, e.g. 20,00 C is shown as
			// -20,00.
			campo.setValor("-".concat(registro.getCampo("VL_CTA").toString()));
		}

		// Devolve a inconsistencia a partir da mensagem, registro, campo com
		// erro e valor calculado
		BigDecimal si = registro.getCampo("SI").getBigDecimal(2);
		BigDecimal sf = registro.getCampo("SF").getBigDecimal(2);
		BigDecimal vlEncer = registro.getCampo("VL_ENCER").getBigDecimal(2);
		// SF - SI + VL_ENCER rounded half-up to two decimals, with a comma separator, e.g. 50.00 -
		// 10.00 + 0.00 gives "40,00".
		String valorCalculado = sf.subtract(si).add(vlEncer).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.',',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
