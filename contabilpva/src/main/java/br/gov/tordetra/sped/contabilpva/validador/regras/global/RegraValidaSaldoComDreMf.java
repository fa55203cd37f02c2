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
 * Caso a escrituração seja na moeda funcional, o campo VL_CTA para as contas
 * antitéticas deve ser igual ao saldo da conta antitética apurado conforme a
 * fórmula: VL_CTA = SF – SI + VL_ENCER, sendo SF, SI e VL_ENCER o saldo final,
 * o saldo inicial e o valor do encerramento de cada conta antitética.
 */
public class RegraValidaSaldoComDreMf extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Mirror of RegraValidaSaldoComDre: it runs only for functional-currency bookkeeping,
			// so the two rules never both report the same file.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				//Cria as tabelas auxiliares que serão usadas nos selects
				UtilValidador.criarTabelasAuxiliaresSaldosAux(registroDAO);
				
				// Executa a pesquisa que devolve os registros com erro
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_COM_DRE_AUX.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

				// Monta as inconsistencias a partir dos erros encontrados
				for (Registro registro : registros) {
					// getInconsistencia changes VL_CTA on the row it receives, so a row must not
					// go through it twice.
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.close();
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// Persistence and IO failures are sent to the shared handler, and the errors found so
			// far are still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_SALDO_COM_DRE_MF.name();
		Campo campo = registro.getCampo("VL_CTA");

		// Adiciona o sinal - caso IND_DC_CTA = "C"
		if ("C".equals(registro.getCampo("IND_DC_CTA").getValor())) {
			// Credit-side values are shown with a leading minus, e.g. 45,10 C becomes -45,10.
			campo.setValor("-".concat(registro.getCampo("VL_CTA").toString()));
		}

		// Devolve a inconsistencia a partir da mensagem, registro, campo com
		// erro e valor calculado
		BigDecimal si = registro.getCampo("SI").getBigDecimal(2);
		BigDecimal sf = registro.getCampo("SF").getBigDecimal(2);
		BigDecimal vlEncer = registro.getCampo("VL_ENCER").getBigDecimal(2);
		// Expected VL_CTA is SF - SI + VL_ENCER at two decimals, e.g. 1000.00 - 1200.00 + 300.00
		// gives "100,00", and a negative result keeps its sign.
		String valorCalculado = sf.subtract(si).add(vlEncer).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.',',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
