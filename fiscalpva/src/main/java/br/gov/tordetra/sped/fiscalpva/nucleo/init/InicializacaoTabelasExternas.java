/*
 * Verifies and loads the external reference tables. The single instance is stored only after the
 * table-update configuration has been read from a classpath XML resource, so SistemaTabelas
 * lookups in later calls work against that configuration. iniciarTabelasExternas goes through
 * carregarTabelas to verificarIntegridadeTodasAsTabelas with loading on. That method checks the
 * tables for every EnumTabelasExternas value and, only when all pass, calls each table class's
 * singleton accessor. A false result becomes an ExcecaoIntegridadeTabelaExterna.
 * apagarDiretorioTabelasAntigas removes two table directories and is independent of the rest.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.init;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoIntegridadeTabelaExterna;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CFOP;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.ClEnq;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.ClassificacaoEstabelecimento;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAj;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjApuracao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjApuracaoSt;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodAjIPI;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodClass;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodComb;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodCons;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodCont;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodEnq;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodGen;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodInfAdic;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpm;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodItemIpmST;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodModISS;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMsgPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodPais;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodSeloIPI;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodServ;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodTotPar;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodigoMotivoRestituicaoComplementacao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CstCOFINS;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CstIPI;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CstIcms;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CstPIS;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.EnumPacotesTabelasExternas;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.EnumTabelasExternas;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.IndAp;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.RecRefObrigacao;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.RecRefObrigacaoE250;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.RecRefObrigacaoE316;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.Siscomex;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TipUtilCredito;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TpChc;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.TpCte;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFSiglaNome;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.ValorProfissionalHabilitado;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.VersaoLeiaute;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class InicializacaoTabelasExternas {

	public final static String AGUARDE_INICIAR_TABELAS_EXTERNAS = "AGUARDE_INICIAR_TABELAS_EXTERNAS";

	private static InicializacaoTabelasExternas unicaInstancia;

	private InicializacaoTabelasExternas() {
	}

	/**
	 * If reading the configuration fails, the error is rethrown as an internal system exception
	 * built by FabricaExcecao and the field stays null, so the next call reads the configuration
	 * again.
	 */
	public synchronized static InicializacaoTabelasExternas getSingleton() {
		if (unicaInstancia == null) {
			try {
				InputStream is = InicializacaoTabelasExternas.class
						.getResourceAsStream("/configuracoes/atualizadortabela.conf.xml");
				SistemaTabelas.carregarConfiguracao(is);
			} catch (ExcecaoLerConfiguracao e) {
				throw FabricaExcecao.getExcecaoErroInternoSistema(e);
			}
			unicaInstancia = new InicializacaoTabelasExternas();
		}
		return unicaInstancia;
	}

	public boolean apagarDiretorioTabelasAntigas() {
		// Paths resolve against the process working directory. The outcome for the first directory
		// is discarded; only the result for "recursos/Tabelas/" is returned.
		Arquivo.apagarDiretorio(new File("recursos/TabelasAntigas/"));
		return Arquivo.apagarDiretorio(new File("recursos/Tabelas/"));
	}

	/**
	 * Verifies with loading enabled; it returns false when any table fails its check or anything
	 * throws.
	 */
	public boolean carregarTabelas() throws ExcecaoLeituraTabelaExterna {
		return verificarIntegridadeTodasAsTabelas(true);
	}

	public void iniciarTabelasExternas() throws ExcecaoLeituraTabelaExterna, ExcecaoIntegridadeTabelaExterna {
		// Turns a false result into ExcecaoIntegridadeTabelaExterna carrying the interruption
		// message.
		if (!carregarTabelas()) {
			throw new ExcecaoIntegridadeTabelaExterna(
					MensagensSistema.MSG_INTEGRIDADE_TABELAS_INTERRUPCAO.getMensagem());
		}
	}

	/**
	 * Returns true only if every table checked passes and, when carregar is true, every
	 * getsingleton call below completes without an exception.
	 */
	@SuppressWarnings("unchecked")
	public boolean verificarIntegridadeTodasAsTabelas(boolean carregar) {
		boolean integra = true;

		try {
			for (EnumTabelasExternas e : EnumTabelasExternas.values()) {
				// Types without a package, or in the generic package, can have several tables
				// registered under the type code, so all of them are checked. Other types resolve
				// to one table, looked up by package code and type code.
				if (null == e.getPacote() || e.getPacote().getCod().equals(EnumPacotesTabelasExternas.Generico.getCod())) {
					List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(e.getCod());
					for (int i = 0; i < tabelas.size(); i++) {
						Tabela tabela = tabelas.get(i);
						// Stops at the first failing table: if a type has three tables and the
						// second fails, the third and all later types are never checked and
						// nothing is loaded.
						integra = integra && SistemaTabelas.verificarIntegridade(tabela);
						if (!integra) {
							return integra;
						}
					}
				} else {
					Tabela tabela = SistemaTabelas.getTabela(e.getPacote().getCod(), e.getCod());
					integra = integra && SistemaTabelas.verificarIntegridade(tabela);
					if (!integra) {
						return integra;
					}
				}
			}

			// Reached only when every integrity check above passed. The calls run in this fixed
			// order, and the first one that throws skips the rest.
			if (carregar) {
				CodMun.getsingleton();
				UFSiglaNome.getsingleton();
				CodPais.getsingleton();
				Siscomex.getsingleton();
				CodComb.getsingleton();
				CFOP.getsingleton();
				CodTotPar.getsingleton();
				TpChc.getsingleton();
				TpCte.getsingleton();
				CodAjApuracao.getsingleton();
				CodAjApuracaoSt.getsingleton();
				CodAj.getsingleton();
				ValorProfissionalHabilitado.getsingleton();
				CodInfAdic.getsingleton();
				TipUtilCredito.getsingleton();
				RecRefObrigacao.getsingleton();
				RecRefObrigacaoE250.getsingleton();
				RecRefObrigacaoE316.getsingleton();
				CodItemIpm.getsingleton();
				CstIcms.getsingleton();
				CstPIS.getsingleton();
				CstCOFINS.getsingleton();
				CstIPI.getsingleton();
				CodEnq.getsingleton();
				CodSeloIPI.getsingleton();
				ClEnq.getsingleton();
				CodAjIPI.getsingleton();
				CodCons.getsingleton();
				CodClass.getsingleton();
				CodGen.getsingleton();
				VersaoLeiaute.getsingleton();
				UFCodigoSigla.getsingleton();
				CodServ.getsingleton();
				CodModISS.getsingleton();
				CodCont.getsingleton();
				IndAp.getsingleton();
				ValorProfissionalHabilitado.getsingleton();
				ClassificacaoEstabelecimento.getsingleton();
				CodigoMotivoRestituicaoComplementacao.getsingleton();
				CodMsgPreValidacao.getsingleton();
				CodItemIpmST.getsingleton();
			}
		} catch (Exception e1) {
			// Any exception, whether from a lookup, an integrity check or a singleton call,
			// becomes false instead of propagating, and its cause is not kept.
			integra = false;
		}

		return integra;
	}

}
