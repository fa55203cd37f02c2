package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.fachada.FachadaAssinatura;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleRecuperarDadosEcd;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.FonteArial;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de RecuperarDadosEcdTest: importa uma ECF do lucro real de 2025 (K030 e o balanço L100/L300
 * sem saldos), abre-a no editor e recupera os dados de uma ECD de 2025 da mesma empresa, assinada com o certificado
 * dado (args: pasta do certificado da empresa, senha), como o ActionRecuperarDadosEcd monta o controle e o
 * DialogRecuperarDadosEcd o chama: a ECD não assinada e a de outro CNPJ não são aceitas; a assinada vai ao bloco C,
 * gera o bloco E e, com o preenchimento automático, os blocos J, K e os saldos do L100/L300.
 */
public class RecuperarDadosEcdFilho {

	public static void main(String[] args) throws Exception {
		// The font is registered before PgdApp starts, so the windows it opens can use it.
		Path fonte = FonteArial.gravar(Paths.get("fonte-teste", "Arial.ttf"));
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, fonte.toFile()));
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		// Waits up to 60 s for the main window, polling every 200 ms. After the limit it goes on
		// even if the window never showed.
		long limite = System.currentTimeMillis() + 60000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		ImportarEscrituracaoFilho.responderMensagens();
		Thread.sleep(1500);

		Escrituracao ecf = ImportarEscrituracaoFilho.importar(gravarEcf(Paths.get("ecf-2025.txt"), "11222333000181"));
		System.out.println("IMPORTADA " + (ecf == null ? "null" : ecf.getNomeBD()));
		if (ecf != null) {
			ImportarEscrituracaoFilho.abrir(ecf);
			String assinada = gravarEcd(Paths.get("ecd-2025.txt"), "11222333000181");
			// Signing must come after the file is fully written, since the signature covers the
			// file's SHA-1.
			assinar(assinada, new File(args[0]), args[1].toCharArray());
			String naoAssinada = gravarEcd(Paths.get("ecd-nao-assinada.txt"), "11222333000181");
			String outroCnpj = gravarEcd(Paths.get("ecd-outro-cnpj.txt"), "44555666000181");
			assinar(outroCnpj, new File(args[0]), args[1].toCharArray());
			// Uma ECD do leiaute 3 (0000 de 18 campos, sem IDENT_MF), não assinada.
			Path leiaute3 = Path.of(gravarEcd(Paths.get("ecd-leiaute3.txt"), "11222333000181"));
			Files.writeString(leiaute3, Files.readString(leiaute3, StandardCharsets.ISO_8859_1).replace("|G||N|0|0|0|1|", "|G||"), StandardCharsets.ISO_8859_1);
			// The rejected ECDs are passed before the signed one, so the signed one is checked
			// with nothing selected yet.
			recuperar(ecf, naoAssinada, leiaute3.toString(), outroCnpj, assinada);
			listar(ecf, "LINHA ", "C040", "C050", "C051", "C100", "C150", "C155", "C350", "C355", "E030", "E155", "E355", "J050", "J051", "J100",
					"K030", "K155", "K156", "K355", "K356", "L100", "L300");
		}
		// Outra empresa, com mudança do plano de contas no meio do ano: o C157 do segundo semestre leva o saldo da conta
		// antiga à nova; o bloco E vem pelas tabelas de trabalho (proporções, saldos).
		Escrituracao mudanca = ImportarEscrituracaoFilho.importar(gravarEcf(Paths.get("ecf-mudanca.txt"), "44555666000181"));
		if (mudanca != null) {
			// recuperar works on getEditorEscrituracaoAberto, so the first editor is closed before
			// the second escrituração is opened.
			SwingUtilities.invokeAndWait(() -> ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(ecf));
			ImportarEscrituracaoFilho.abrir(mudanca);
			String ecd = gravarEcdMudancaPlano(Paths.get("ecd-mudanca.txt"));
			assinar(ecd, new File(args[0]), args[1].toCharArray());
			recuperar(mudanca, ecd);
			listar(mudanca, "MUDANCA ", "C157", "E155", "E355", "K155", "L100");
		}
		// Output is flushed before the exit is triggered, so the parent's log holds everything
		// printed so far.
		System.out.flush();
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenu menuArquivo = barraMenu.getMenu(0);
		// The exit item is taken as the last entry of the first menu. It is clicked on the event
		// thread.
		JMenuItem sair = (JMenuItem) menuArquivo.getMenuComponent(menuArquivo.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		// If the program has not exited within 120 s, exit code 4 makes the parent's exit-value
		// check fail.
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/**
	 * Assina a ECD como o PVA da ECD a assina (ControleAssinarEscrituracao): o hash SHA-1 do arquivo, os dados do
	 * leiaute da ECD (estrutura 9005) no atributo 1.3.6.1.4.1.311.88.2.2 e a marca com a ordem e a qualificação do assinante (01, 001: a pessoa jurídica pelo e-CNPJ).
	 * Com main: java ... RecuperarDadosEcdFilho$Assinar ECD.txt CERTIFICADO.p12 SENHA.
	 */
	static void assinar(String ecd, File repositorio, char[] senha) throws Exception {
		// The first certificate in the repository is used.
		X509CertificadoWrapper certificado = JSignNet.getLeitorCertificados().lerRepositorio(repositorio, senha).get(0);
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.88.2.2");
		DadosDaEscrituracaoNaAssinatura dados = new DadosDaEscrituracaoNaAssinatura("9.0.0", 9005, 1);
		Hashtable<Object, Object> atributos = new Hashtable<>();
		atributos.put(oid, new Attribute(oid, new DERSet(new DEROctetString(dados.getDadosFormatados().getBytes(StandardCharsets.ISO_8859_1)))));
		// "01001" is the order 01 followed by the qualification 001. The hash covers the file as
		// it is at this moment.
		Assinatura assinatura = new Assinador().assinar(UtilitarioHash.getHashBytes(UtilitarioHash.geraHashSHA1(new File(ecd))), certificado, senha,
				null, atributos, "01001");
		FachadaAssinatura.gravarAssinaturaEmArquivo(assinatura.getBytesAssinatura(), assinatura.getTag(), ecd);
		System.out.println("ASSINATURA " + new File(ecd).getName() + " " + assinatura.getTag());
	}

	/** Para assinar uma ECD feita à mão (README): args ECD, PKCS#12, senha. */
	public static class Assinar {
		public static void main(String[] args) throws Exception {
			assinar(args[0], new File(args[1]), args[2].toCharArray());
		}
	}

	/**
	 * Como o ActionRecuperarDadosEcd (o controle da versão da escrituração, com a persistência do editor) e o
	 * DialogRecuperarDadosEcd ("Incluir ECD" de cada arquivo, a ECD marcada, "OK" com o preenchimento automático).
	 */
	static void recuperar(Escrituracao e, String... ecds) throws Exception {
		// The whole sequence runs on the event thread. Anything thrown is printed as EXCECAO
		// instead of escaping, so the parent sees it in the log.
		SwingUtilities.invokeAndWait(() -> {
			try {
				var editor = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
				var controleEditar = editor.getControleEditarEscrituracao();
				IPersistencia persistencia = controleEditar.getEdicaoEscrituracao().getPersistencia();
				Registro r0010 = persistencia.getRegistroDAO().selecionarRegistro(e.getDescritor().getMetadadosRegistro("0010"), new ArrayList());
				Registro r0020 = persistencia.getRegistroDAO().selecionarRegistro(e.getDescritor().getMetadadosRegistro("0020"), new ArrayList());
				// The version is set before getServico, so the factory returns the controller for
				// this escrituração's version.
				FabricaControle.getSingleton().setarVersao(e);
				ControleRecuperarDadosEcd controle = (ControleRecuperarDadosEcd) FabricaControle.getSingleton()
						.getServico(IControleRecuperarDadosEcd.class);
				controle.setEscrituracao(e);
				controle.setRegistro0010(r0010);
				controle.setRegistro0020(r0020);
				controle.setPersistencia(persistencia);
				controle.setPersistenciaEscrituracao(editor.getPersistencia());
				controle.setFabricaObjetos(controleEditar.getEdicaoEscrituracao().getFabricaObjetos());
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(ControleRecuperarDadosEcd.AGUARDE_RECUPERAR_LISTA_ECDS, controle);
				List<String> periodos = controle.periodosParaRecuperacao();
				System.out.println("PERIODOS " + periodos + " " + controle.getClass().getSimpleName());
				// The first offered period is used; an empty list makes get(0) throw, which is
				// caught below.
				controle.setPeriodoSelecionado(periodos.get(0));
				List<Ecd> selecionadas = new ArrayList<>();
				for (String caminho : ecds) {
					Ecd ecd = controle.obtemEcd(caminho);
					if (ecd == null) {
						System.out.println("ECD " + new File(caminho).getName() + " null");
						continue;
					}
					// The ECDs selected so far are passed in, so each one is checked against the
					// ones already taken. Only an ECD with no warning is selected.
					boolean basicas = controle.okCondicoesBasicas(controle.obterDataInicialPeriodo(), controle.obterDataFinalPeriodo(), ecd);
					MensagensSistema msg = basicas ? controle.validarDesabilitaEcd(controle.obterDataInicialPeriodo(),
							controle.obterDataFinalPeriodo(), ecd, selecionadas, true) : null;
					System.out.println("ECD " + new File(caminho).getName() + " " + ecd.getEstadoEcd() + " condicoes " + basicas + " aviso "
							+ (msg == null ? "" : msg.getMensagem()));
					if (basicas && msg == null) {
						ecd.setSelecionada(true);
						selecionadas.add(ecd);
					}
				}
				// Automatic filling is switched on before the ECDs are processed, as the dialog's
				// "OK" does.
				controle.setReplicarDados(true);
				controle.setEcds(selecionadas);
				JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
				new ControleProgresso(controle, new DialogProgresso(janela, "Recuperando Dados das ECDs")).iniciar();
				boolean naoGerado = controle.regraBlocoENaoGerado(e, controle.obterDataInicialPeriodo(), controle.obterDataFinalPeriodo(), selecionadas);
				System.out.println("BLOCO_E_NAO_GERADO " + naoGerado);
				// Block E is generated and the recovered ECDs are validated only when the rule
				// does not block block E.
				if (!naoGerado) {
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(ControleRecuperarDadosEcd.AGUARDE_GERAR_BLOCO_E, controle);
					UtilAguardeSwing.executarMetodoComAnotacaoAguarde(ControleRecuperarDadosEcd.AGUARDE_VALIDAR_ECD_RECUPERADAS, controle);
				}
				controle.replicarDados();
				System.out.println("VALIDO " + controle.isValido());
				for (var i : editor.getPersistencia().getFabricaDAOEscrituracao().getDaoInconsistenciaEcd().selecionarTodosOsObjetos(false)) {
					System.out.println("INCONSISTENCIA_ECD " + i.getIdC040() + " " + i.getTipo() + " " + i.getIdentificador() + " " + i.getNomeRegistro() + " "
							+ i.getValorRegistro() + " " + i.getParametrosMensagem());
				}
			} catch (Throwable t) {
				System.out.println("EXCECAO " + t);
				t.printStackTrace(System.out);
			}
		});
	}

	/** As linhas gravadas nos registros dados do banco da escrituração. */
	static void listar(Escrituracao e, String rotulo, String... registros) throws Exception {
		// The persistence is opened for this listing and closed in finally, even if a query
		// throws.
		IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(e);
		try {
			for (String reg : registros) {
				for (Registro r : persistencia.getRegistroDAO().selecionarTodos(e.getDescritor().getMetadadosRegistro(reg))) {
					StringBuilder linha = new StringBuilder(rotulo).append(reg);
					// Field 0 is skipped; the record code comes from reg right after the label.
					for (int i = 1; i < r.getCampos().size(); i++) {
						linha.append('|').append(r.getCampo(i).getValor());
					}
					System.out.println(linha.append('|'));
				}
			}
		} finally {
			persistencia.fecharPersistencia();
		}
	}

	/** Uma ECF do lucro real anual (balanço de suspensão em dezembro: A00 e A12), com o K030 e o balanço sem saldos. */
	static String gravarEcf(Path arquivo, String cnpj) throws Exception {
		return gravar(arquivo, "|0000|LECF|0011|" + cnpj + "|EMPRESA DE TESTE LTDA|0|0|||01012025|31122025|N||0||N|N|1|N|", "|0001|0|",
				"|0010||N|1|A|01|EEEE|EEEEEEEEEEEB|C|01||||", "|0020|1|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|N|",
				"|0030|2062|4639701|RUA DAS FLORES|100||CENTRO|DF|5300108|70000000|6133334444|contato@exemplo.com.br|", "|0990|6|",
				"|K001|0|", "|K030|01012025|31122025|A12|", "|K990|3|", "|L001|0|", "|L030|01012025|31122025|A12|",
				"|L100|1|ATIVO|S|1|01||0,00|D|0,00|0,00|0,00|D|", "|L100|1.01|CAIXA|A|2|01|1|0,00|D|0,00|0,00|0,00|D|",
				"|L300|3|RESULTADO|S|1|04||0,00|C|", "|L300|3.01|RECEITAS|A|2|04|3|0,00|C|", "|L990|7|", "|9001|0|");
	}

	/**
	 * Uma ECD de 2025 (leiaute 9, 0000 de 23 campos): plano de contas com centro de custos, saldos anuais, lançamento, resultado e
	 * demonstrações; o saldo da conta 1.09, que o plano de contas não tem, é uma conta patrimonial sem natureza.
	 */
	static String gravarEcd(Path arquivo, String cnpj) throws Exception {
		return gravar(arquivo, "|0000|LECD|01012025|31122025|EMPRESA DE TESTE LTDA|" + cnpj + "|DF||5300108||0|0|0|0||0|G||N|0|0|0|1|",
				"|0001|0|", "|I001|0|", "|I010|G|9.00|",
				"|I030|TERMO DE ABERTURA|1|LIVRO DIARIO|40|EMPRESA DE TESTE LTDA|53200000000|" + cnpj + "|01012020||BRASILIA|31122025|",
				"|I050|01012020|01|S|1|1||ATIVO|", "|I050|01012020|01|A|2|1.01|1|CAIXA|", "|I051||1.01|",
				"|I050|01012020|04|S|1|3||RESULTADO|", "|I050|01012020|04|A|2|3.01|3|RECEITA DE VENDAS|", "|I051||3.01|",
				"|I050|01012020|04|A|2|3.02|3|DESPESAS GERAIS|", "|I051||3.01|", "|I052||1|", "|I100|01012020|CC1|ADMINISTRACAO|",
				"|I150|01012025|31122025|", "|I155|1.01|CC1|1000,00|D|700,00|500,00|1200,00|D|", "|I155|3.01|CC1|0,00|D|0,00|800,00|800,00|C|",
				"|I155|3.02|CC1|0,00|D|300,00|0,00|300,00|D|", "|I155|1.09|CC1|0,00|D|50,00|0,00|50,00|D|", "|I200|1|31122025|500,00|N|", "|I250|1.01|CC1|500,00|D||||VENDA A VISTA||",
				"|I350|31122025|", "|I355|3.01|CC1|800,00|C|", "|I355|3.02|CC1|300,00|D|", "|I990|23|", "|J001|0|",
				"|J005|01012025|31122025|1||", "|J100|1|T|1||A|ATIVO|1000,00|D|1200,00|D||", "|J150|1|3|T|1||RESULTADO|0,00|D|500,00|C|C||",
				"|J990|5|", "|9001|0|");
	}

	/**
	 * Uma ECD de 2025 em dois semestres com mudança do plano de contas (IND_MUDANCA_PC 1): a conta 1.01.01 do primeiro
	 * passa à 1.01 no segundo, onde o C157 traz o seu saldo.
	 */
	static String gravarEcdMudancaPlano(Path arquivo) throws Exception {
		return gravar(arquivo, "|0000|LECD|01012025|31122025|EMPRESA MUDANCA LTDA|44555666000181|DF||5300108||0|0|0|0||0|G||N|0|0|1|1|",
				"|0001|0|", "|I001|0|", "|I010|G|9.00|",
				"|I030|TERMO DE ABERTURA|1|LIVRO DIARIO|40|EMPRESA MUDANCA LTDA|53200000001|44555666000181|01012020||BRASILIA|31122025|",
				"|I050|01012020|01|S|1|1||ATIVO|", "|I050|01012020|01|A|2|1.01.01|1|CAIXA ANTIGA|", "|I051||1.01|",
				"|I050|01072025|01|A|2|1.01|1|CAIXA|", "|I051||1.01|", "|I050|01012020|04|S|1|3||RESULTADO|",
				"|I050|01012020|04|A|2|3.01|3|RECEITA DE VENDAS|", "|I051||3.01|", "|I150|01012025|30062025|",
				"|I155|1.01.01|CC1|1000,00|D|300,00|100,00|1200,00|D|", "|I155|3.01|CC1|0,00|D|0,00|300,00|300,00|C|",
				"|I150|01072025|31122025|", "|I155|1.01|CC1|1200,00|D|400,00|100,00|1500,00|D|", "|I157|1.01.01|CC1|1200,00|D|",
				"|I155|3.01|CC1|300,00|C|0,00|500,00|800,00|C|", "|I350|31122025|", "|I355|3.01|CC1|800,00|C|", "|I990|21|", "|9001|0|");
	}

	/**
	 * This builds block 9 the way the SPED files require: one 9900 per record code, then 9990 and
	 * 9999. The code is taken from characters 1 to 4, so every line must start with "|" and a
	 * 4-character code.
	 */
	private static String gravar(Path arquivo, String... linhas) throws Exception {
		List<String> todas = new ArrayList<>(List.of(linhas));
		// LinkedHashMap keeps the 9900 lines in the order in which each code first appears.
		Map<String, Integer> quantidades = new LinkedHashMap<>();
		for (String l : todas) {
			quantidades.merge(l.substring(1, 5), 1, Integer::sum);
		}
		// The three codes 9900, 9990 and 9999 are added after this count, so 9900 appears size + 3
		// times. For gravarEcf there are 15 codes, so the 9900 count is 18.
		quantidades.put("9900", quantidades.size() + 3);
		quantidades.put("9990", 1);
		quantidades.put("9999", 1);
		quantidades.forEach((reg, n) -> todas.add("|9900|" + reg + "|" + n + "|"));
		// By now the map also holds the three block 9 codes. The +3 adds 9001, 9990 and 9999 to
		// the 9900 lines; for gravarEcf that gives 18 + 3 = 21.
		todas.add("|9990|" + (quantidades.size() + 3) + "|");
		// 9999 counts every line including itself. For gravarEcf that is 17 data lines + 18 lines
		// of 9900 + 9990 = 36, so 9999 is 37.
		todas.add("|9999|" + (todas.size() + 1) + "|");
		// Lines are separated by CRLF, the file ends with one, and it is written in ISO-8859-1.
		Files.write(arquivo.toAbsolutePath(), (String.join("\r\n", todas) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		return arquivo.toAbsolutePath().toString();
	}
}
