/*
 * Builds the "Novo" form's record panels from the creation-screen descriptor with a real object
 * factory and drives them as a user would: filling and validating the 0000, regrouping the 0020
 * tab, and picking an arbitrated quarter for an annual apuração. Each test gets a fresh session
 * and factory from montarFabrica; the descriptor comes from ControleObterDescritor's singleton,
 * and the third test adds valid values to its 0010 TIP_ENT.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.criar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosSemCabecalhoComBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.PersistenciaBD;

/**
 * O formulário de "Novo" (descritorCriar.obj, montado como AcaoCriarEscrituracao o monta) recusa
 * um campo obrigatório vazio e um CNPJ errado, leva o registro preenchido à sessão (o 0010 que as regras
 * de obrigatoriedade dos registros de período leem ao criar) e a aba do 0020 fica nos grupos de que
 * ActionCriarEscrituracao tira os campos que o leiaute de 2025 não tem.
 */
class FormularioCriarEscrituracaoTest {

	private DescritorEscrituracao descritor;
	private SessaoVep sessao;
	private FabricaObjetosVep fabricaObjetos;

	@BeforeEach
	void montarFabrica() throws Exception {
		// This is an assumption, not an assertion: without a display each test is reported as
		// skipped instead of failing while it builds Swing panels.
		assumeFalse(GraphicsEnvironment.isHeadless(), "precisa de um display (xvfb-run)");
		descritor = ControleObterDescritor.getSingleton().getDescritorTelaCriarEscrituracao();
		sessao = new SessaoVep();
		ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, new PersistenciaBD());
		// The same SessaoVep instance is both injected by the factory and kept in the field, so
		// tests can seed it with a 0000 and read back what the observers stored.
		configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		fabricaObjetos = new FabricaObjetosVep(descritor, configuracao);
	}

	@Test
	void recusaObrigatorioVazioECnpjErradoEPoeORegistroPreenchidoNaSessao() {
		Registro reg0000 = new Registro(-1L, descritor.getMetadadosRegistro("0000"), true);
		PainelRegistro painel = new PainelRegistro(reg0000, true, fabricaObjetos, null, null);
		ObservadorRegistroInvocaGravadoresSessao gravadores = new ObservadorRegistroInvocaGravadoresSessao();
		fabricaObjetos.injetarAtributosDoObjeto(gravadores);
		// Injection before attaching gives the observer the session registered in montarFabrica,
		// which is where the test later finds Registro0000.
		painel.adicionarObservadorRegistro(gravadores);

		assertFalse(painel.validarRegistroExibido(), "campos obrigatórios vazios");

		// Every mandatory field gets a valid value except the CNPJ's last digit. For base
		// 114447770001, the mod-11 digits come out as 6 (weighted sum 214, remainder 5, 11 − 5)
		// and then 1 (sum 230, remainder 10, 11 − 10), so ...0162 fails and ...0161 passes.
		String[][] valores = { { "NOME", "EMPRESA CRIADA LTDA" }, { "CNPJ", "11444777000162" }, { "IND_SIT_INI_PER", "0" },
				{ "SIT_ESPECIAL", "0" }, { "DT_INI", "01012025" }, { "DT_FIN", "31122025" }, { "RETIFICADORA", "N" },
				{ "TIP_ECF", "0" } };
		for (String[] valor : valores) {
			painel.obterCampoDaTela(valor[0]).getInformacao().setConteudo(valor[1]);
		}
		assertFalse(painel.validarRegistroExibido(), "dígito verificador do CNPJ errado");

		// Only the CNPJ changes, so passing now shows the check digit was the last error. The
		// session then holds the very reg0000 object, and NOME_ESC reads LECF even though the test
		// never set it.
		painel.obterCampoDaTela("CNPJ").getInformacao().setConteudo("11444777000161");
		assertTrue(painel.validarRegistroExibido());
		assertSame(reg0000, sessao.getObjetoNaSessao("Registro0000"));
		assertEquals("11444777000161", reg0000.getCampo("CNPJ").getValor());
		assertEquals("LECF", reg0000.getCampo("NOME_ESC").getValor());
	}

	@Test
	void aba0020EmGruposDeQueSaemOsCamposForaDoLeiaute() {
		Registro reg0020 = new Registro(-1L, descritor.getMetadadosRegistro("0020"), false);
		PainelRegistro painel = new PainelRegistro(reg0020, true, fabricaObjetos, null, null);
		PainelRegistroComScroll painelComScroll = new PainelRegistroComScroll(painel);
		PainelEditarDadosSemCabecalhoComBotoes aba = new PainelEditarDadosSemCabecalhoComBotoes(painelComScroll);
		// reajustaPanel0020 receives only the tab, so the scroll panel must sit in the tab's
		// central panel for the regrouping to reach painel.
		aba.getPnlCentral().add(painelComScroll);

		UtilCriacao.reajustaPanel0020(aba);
		JPanel grupos = (JPanel) painel.getComponent(0);
		assertEquals(5, grupos.getComponentCount());
		assertEquals(4, nomes((JPanel) grupos.getComponent(0)).size());

		// Removal takes out only the named fields; their neighbours in the third and fourth groups
		// stay, and IND_PR_TRANSF stays in the fifth.
		UtilCriacao.excluirCamposPanel0020(grupos);
		List<String> grupo3 = nomes((JPanel) grupos.getComponent(2));
		List<String> grupo4 = nomes((JPanel) grupos.getComponent(3));
		assertFalse(grupo3.contains("IND_DOA_ELEIT"), grupo3.toString());
		assertTrue(grupo3.contains("IND_FIN"), grupo3.toString());
		assertFalse(grupo4.contains("IND_VEND_EXP") || grupo4.contains("IND_COM_EXP"), grupo4.toString());
		assertTrue(grupo4.contains("IND_ATIV_EXT") && grupo4.contains("IND_E_COM_TI"), grupo4.toString());
		// os dois campos de exportação, que ObservadorRegistro0010 trava pelo nome, ficam no painel, ocultos
		assertFalse(painel.obterCampoDaTela("IND_VEND_EXP").isVisible() || painel.obterCampoDaTela("IND_COM_EXP").isVisible());
		assertTrue(nomes((JPanel) grupos.getComponent(4)).contains("IND_PR_TRANSF"));
	}

	@Test
	void trimestreArbitradoDaApuracaoAnualPoeSeusMesesForaDoPeriodo() {
		// os componentes dos trimestres e dos meses, que PgdApp.configurarComponentes registra ao iniciar
		registrar(999, JEditCampoFormaDeTributacao.class);
		registrar(998, JEditCampoMesBalRed3x4.class);
		// a lista do TIP_ENT vem da tabela de tipos de entidade do banco de tabelas, que este teste não tem: dois tipos no lugar dela
		MetadadosValorValido tiposEntidade = new MetadadosValorValido(null);
		// The string holds code=label pairs separated by ';', so TIP_ENT offers two types, 01 and
		// 99.
		tiposEntidade.parseValores("01=Assistência social;99=Outras");
		descritor.getMetadadosRegistro("0010").getMetadadosCampo("TIP_ENT").addMetadados(tiposEntidade);
		// o 0000 do período na sessão (fora das abas de "Novo", o 0010 lê o período no 0000 da sessão, como no editor)
		Registro reg0000 = new Registro(-1L, descritor.getMetadadosRegistro("0000"), true);
		reg0000.getCampo("DT_INI").setValor("01012025");
		reg0000.getCampo("DT_FIN").setValor("31122025");
		// Stored under Registro0000, the key the first test reads back, so the 0010 has a
		// full-year period to judge the months against.
		sessao.putObjetoNaSessao("Registro0000", reg0000);
		// o 0010 de "Novo" com a apuração anual já escolhida (o painel a exibe sem avisar os observadores)
		Registro reg0010 = new Registro(-1L, descritor.getMetadadosRegistro("0010"), false);
		reg0010.getCampo("FORMA_APUR").setValor("A");
		PainelRegistro painel = new PainelRegistro(reg0010, true, fabricaObjetos, null, null);
		// The combos are taken before FORMA_TRIB_PER changes, so the loop below checks the same
		// combo objects that the change has to update.
		JComboBox<?>[] meses = ((JEditCampoMesBalRed3x4) painel.obterCampoDaTela("MES_BAL_RED")).getCombos();

		// AEEE gives one letter per quarter: the first is A (arbitrated) and the rest are E. So
		// months at index 0 to 2 (January to March) must be flagged outside the period and
		// disabled, while April at index 3 stays enabled.
		painel.obterCampoDaTela("FORMA_TRIB_PER").getInformacao().setConteudo("AEEE");
		for (int mes = 0; mes < 3; mes++) {
			assertTrue(JEditCampoMesBalRed3x4.is0_ForaDoPeriodo(meses[mes]) && !meses[mes].isEnabled(), "1º trimestre arbitrado: mês " + mes);
		}
		assertTrue(meses[3].isEnabled() && !JEditCampoMesBalRed3x4.is0_ForaDoPeriodo(meses[3]), "abril com E e B");
	}

	/**
	 * Binds a code to a component class with an EditAlfaModel and adds it to
	 * EnumComponentesSwixml's custom components, so panels built afterwards can create that class.
	 */
	private static void registrar(int codigo, Class<?> componente) {
		ConfiguradorComponenteSwixml configurador = new ConfiguradorComponenteSwixml();
		configurador.setCodigo(codigo);
		configurador.setInformacao(new EditAlfaModel());
		configurador.setClasseComponente(componente);
		EnumComponentesSwixml.registrarComponenteCustomizado(configurador);
	}

	/**
	 * Collects each direct child's getName() in order; an unnamed child adds null, and nested
	 * containers are not searched.
	 */
	private static List<String> nomes(Container grupo) {
		List<String> nomes = new ArrayList<String>();
		for (Component c : grupo.getComponents()) {
			nomes.add(c.getName());
		}
		return nomes;
	}
}
