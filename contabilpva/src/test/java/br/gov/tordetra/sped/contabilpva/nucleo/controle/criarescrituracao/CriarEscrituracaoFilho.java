/*
 * Starts the program core, prints the create form's save action and one field position, then
 * creates the same bookkeeping twice through ControleCriarEscrituracao and finally lists the
 * master rows. The Interacao answers every replace question with no, so only the first call can
 * create a bank. For a created bank, criar opens its persistence and counts the initial records.
 * It also checks the 9900 totals, adds a J930 and exports the file to check its 9999 line. Each
 * result goes to standard output as a tagged line that the parent test searches, and the exit code
 * is 0 or 2.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao;

import java.util.List;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoMasterBase;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.utilgeracaoarquivos.LeitorEscrituracaoComOrdenacao;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

/**
 * Processo filho do CriarEscrituracaoTest, na pasta de trabalho do teste: parte o núcleo do programa
 * (InicializacaoSistema.iniciarPVA) e cria duas vezes a mesma escrituração pelo controle que o botão
 * Criar do formulário (ActionCriarEscrituracao) chama, com o registro do formulário feito do descritor da
 * tela (o que AcaoCriarEscrituracao carrega) e a escrituração montada como a ação a monta. Na segunda
 * vez, o usuário não confirma substituir a existente. Escreve na saída padrão linhas para o teste.
 */
public class CriarEscrituracaoFilho {

	/**
	 * The exit code is what the parent asserts equals 0. Any Throwable prints its stack trace and
	 * a FALHA line and sets the code to 2, which the parent also rejects through its FALHA check.
	 */
	public static void main(String[] args) throws Exception {
		int codigo = 0;
		try {
			// The descriptor and controller singletons used below are reached only after this
			// start.
			InicializacaoSistema.getSingleton().iniciarPVA();
			System.out.println("INICIADO");
			// A edição do formulário, do descritor.obj: a ação do Salvar e a posição de um campo.
			br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro tela = ControleObterDescritor.getSingleton()
					.getDescritorTelaCriarEscrituracao().getMetadadosRegistro("TELA-CRIAR-ESCRITURACAO");
			// The parent expects the ActionCriarEscrituracao class name here and the position
			// "1,2" for DT_FIN.
			System.out.println("EDICAO salvar=" + br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao.getBotaoDeclarado(tela, "salvar").getAction()
					+ " DT_FIN=" + tela.getMetadadosCampo("DT_FIN").getMetadadosEdicao().getPosicaoX() + ","
					+ tela.getMetadadosCampo("DT_FIN").getMetadadosEdicao().getPosicaoY());
			// Both calls use the same form values. In the second call the existing bookkeeping
			// triggers the confirmation, which Interacao declines, so the parent expects its
			// CRIADA line to read null.
			criar();
			criar();
			// After the declined second call the master should still hold one row, which the
			// parent checks as MASTER_TOTAL 1.
			List<Escrituracao> master = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
			for (Escrituracao e : master) {
				System.out.println("MASTER " + e.getCnpj() + " " + e.getNomeContribuinte() + " estrutura="
						+ e.getEnumXmlDescritorEscrituracao().getIdDescritor() + " estado=" + e.getEstado() + " bd=" + e.getNomeBD()
						+ " forma=" + e.getFormaEscrituracao() + " livro=" + e.getNumeroLivro());
			}
			System.out.println("MASTER_TOTAL " + master.size());
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			// Flushing first puts every tagged line into the redirected file before shutdown runs.
			System.out.flush();
			// A shutdown failure is only printed; it does not change the exit code already chosen.
			try {
				InicializacaoSistema.getSingleton().encerrarPVA();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		System.exit(codigo);
	}

	/**
	 * Builds the form record and the bookkeeping the way the Create action does, creates it, and
	 * inspects the new bank when one is returned.
	 */
	private static void criar() throws Exception {
		// O registro do formulário, como o usuário o preenche.
		Registro registro = new Registro(-1L, ControleObterDescritor.getSingleton().getDescritorTelaCriarEscrituracao()
				.getMetadadosRegistro("TELA-CRIAR-ESCRITURACAO"));
		// Dates are in the SPED day-month-year form that converterDataSped2Date reads, for example
		// 31122024. Fields the form may leave blank are given as empty strings.
		String[][] valores = { { "NOME", "EMPRESA CRIADA LTDA" }, { "CNPJ", "11222333000181" }, { "UF", "SP" }, { "DT_INI", "01012024" },
				{ "DT_FIN", "31122024" }, { "COD_VER_LC", "9.00" }, { "IND_FIN_ESC", "0" }, { "TIP_ECD", "0" }, { "COD_SCP", "" },
				{ "IND_SIT_ESP", "" }, { "IND_SIT_INI_PER", "0" }, { "IND_NIRE", "1" }, { "IND_GRANDE_PORTE", "0" }, { "IDENT_MF", "N" },
				{ "IND_ESC_CONS", "N" }, { "IND_CENTRALIZADA", "0" }, { "IND_MUDANCA_PC", "0" }, { "COD_PLAN_REF", "" }, { "IND_ESC", "G" },
				{ "NIRE", "35200000000" }, { "NUM_ORD", "7" }, { "NAT_LIVR", "DIARIO GERAL" } };
		// Each name must exist in the TELA-CRIAR-ESCRITURACAO metadata, since getCampo is called
		// on it directly.
		for (String[] v : valores) {
			registro.getCampo(v[0]).setValor(v[1]);
		}

		// A escrituração, montada do registro como ActionCriarEscrituracao.actionPerformed a monta.
		Escrituracao escrituracao = new Escrituracao();
		escrituracao.setCnpj(registro.getCampo("CNPJ").getValor());
		escrituracao.setDataInicial(UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor()));
		escrituracao.setDataFinal(UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor()));
		escrituracao.setFormaEscrituracao(EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(registro.getCampo("IND_ESC").getValor()));
		escrituracao.setNire(registro.getCampo("NIRE").getValor());
		escrituracao.setNumeroLivro(registro.getCampo("NUM_ORD").getValor());
		escrituracao.setNaturezaLivro(registro.getCampo("NAT_LIVR").getValor());
		escrituracao.setNomeContribuinte("");
		escrituracao.setCodScp(registro.getCampo("COD_SCP").getValor());
		escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));
		escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal()));
		escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
		String dataFin = UtilDataInfra.converteDataBanco2SpedContabil(escrituracao.getDataFinal());
		String versaoInformada = ArquivoMasterBase.getCodVerLc(dataFin, false);
		EnumXmlDescritorEscrituracao descXML = ArquivoDeEscrituracao.getDescritorXML(versaoInformada);
		// The purpose (IND_FIN_ESC) is set only when a descriptor was found for the version;
		// otherwise it stays as the entity left it.
		if (descXML != null) {
			escrituracao.setEnumXmlDescritorEscrituracao(descXML);
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(descXML.getVersaoVigente());
			escrituracao.setFinalidade(EnumFinalidadeEscrituracao.get(Integer.valueOf(registro.getCampo("IND_FIN_ESC").getValor())));
		}
		// The layout number is the first character of the version text. For example, a version
		// such as "9.00" gives 9.
		ArquivoMasterBase.setLeiaute(escrituracao, false, dataFin, Integer.valueOf(versaoInformada.substring(0, 1)));
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
		escrituracao.setNomeContribuinte(registro.getCampo("NOME").getValor());

		// A null result means nothing was created. That is the case when the replace confirmation
		// is declined.
		Escrituracao criada = ControleCriarEscrituracao.obterUnicaInstancia().criarNovaEscrituracao(escrituracao, registro, new Interacao());
		System.out.println("CRIADA " + (criada == null ? "null" : criada.getNomeBD() + " id=" + criada.getId()));
		if (criada != null) {
			// This persistence is opened on the new bank and always closed in the finally below,
			// even if a check throws.
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(criada.getDescritor()).abrirPersistencia(
					criada.getNomeBD(), criada.getDescritor(), PersistenciaEntidadeDeArquivoImportado.getConfiguracaoCamadaPersistenciaVep(criada));
			try {
				StringBuilder linha = new StringBuilder("REGISTROS");
				// Each type is counted over the whole bank. The parent expects 1 for every type
				// listed except 9900, whose count it checks separately.
				for (String id : new String[] { "0000", "0001", "0007", "I010", "I030", "J900", "9900", "9999" }) {
					linha.append(' ').append(id).append('=')
							.append(persistencia.getRegistroDAO().selecionarQuantidade(criada.getDescritor().getMetadadosRegistro(id)));
				}
				System.out.println(linha);
				// Os 9900 gravados: o do J900 e o total (REG_BLC 9900), que conta os 9900.
				br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro m9900 = criada.getDescritor().getMetadadosRegistro("9900");
				// This prints the number of 9900 rows for block J900, then the QTD_REG_BLC of the
				// 9900 row for block 9900, then the total number of 9900 rows. The parent's regex
				// requires the last two numbers to be equal.
				System.out.println("9900 J900=" + persistencia.getRegistroDAO().selecionarQuantidade(m9900, List.of(new br.gov.tordetra.vepxml.persistencia.querydinamica
						.FiltroCampoValorComparador("REG_BLC", "J900", br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL)))
						+ " total=" + persistencia.getRegistroDAO().selecionarPrimeiroRegistro(m9900, List.of(new br.gov.tordetra.vepxml.persistencia.querydinamica
						.FiltroCampoValorComparador("REG_BLC", "9900", br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL)))
						.getCampo("QTD_REG_BLC").getValor() + "/" + persistencia.getRegistroDAO().selecionarQuantidade(m9900));
				Registro r0000 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(criada.getDescritor().getMetadadosRegistro("0000"),
						new java.util.ArrayList<>());
				Registro rI010 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(criada.getDescritor().getMetadadosRegistro("I010"),
						new java.util.ArrayList<>());
				System.out.println("0000 " + r0000.getCampo("CNPJ").getValor() + " " + r0000.getCampo("NOME").getValor() + " "
						+ r0000.getCampo("DT_FIN").getValor() + " I010 " + rI010.getCampo("IND_ESC").getValor() + " "
						+ rI010.getCampo("COD_VER_LC").getValor());
				// Um J930 incluído no nó J930 da árvore (o modelo da aba, sem registro pai) e o arquivo gerado do banco.
				DadosRegistroModel modelo = new DadosRegistroModel(persistencia, criada.getDescritor().getMetadadosRegistro("J930"), null, null);
				// The result of the no-argument incluirRegistro is passed to the one-argument
				// overload. The model has no parent record, so the J930 is added as the tree node
				// adds it.
				modelo.incluirRegistro(modelo.incluirRegistro());
				// The export is read whole as ISO-8859-1 and split on CRLF, so the last element is
				// the final 9999 line.
				String[] linhas = new String(ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(new LeitorEscrituracaoComOrdenacao(
						persistencia, criada.getDescritor()), criada.getDescritor(), persistencia).readAllBytes(), "ISO-8859-1").split("\r\n");
				String ultima = linhas[linhas.length - 1];
				// The 9999 line must hold the number of file lines. With 12 lines it must read
				// |9999|12|; otherwise the line itself and the real count are printed.
				System.out.println("ARQUIVO J930=" + java.util.Arrays.stream(linhas).filter(l -> l.startsWith("|J930|")).count() + " 9999="
						+ (ultima.equals("|9999|" + linhas.length + "|") ? "linhas" : ultima + " de " + linhas.length));
				// Each line starts with a six-character prefix such as |0000|, so searching from
				// index 6 finds the pipe that closes the second field. For example,
				// |0000|LECD|01012024|... becomes |0000|LECD|.
				System.out.println("TEXTOS " + java.util.Arrays.stream(linhas).filter(l -> l.matches("\\|(0000|I030|J900)\\|.*"))
						.map(l -> l.substring(0, l.indexOf('|', 6) + 1)).collect(java.util.stream.Collectors.joining()));
			} finally {
				persistencia.fecharPersistencia();
			}
		}
		Thread.sleep(1100); // o banco de cada escrituração tem o nome da hora, ao segundo
	}

	/** O usuário: não substitui uma escrituração que já existe. */
	static class Interacao implements IInteracaoCriarEscrituracao {
		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem) {
			// Only the message name is printed; both overloads drop the parameters.
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem, Object... parametrosMensagem) {
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemErro(MensagensSistema mensagem) {
			System.out.println("ERRO " + mensagem.name());
		}

		@Override
		public boolean solicitarConfirmacao(String mensagem) {
			// Line breaks are replaced so the question stays on a single output line, and the
			// false answer declines the replacement.
			System.out.println("CONFIRMACAO " + mensagem.replace('\n', ' ') + " nao");
			return false;
		}

		@Override
		public Object solicitarConfirmacaoComCheckBox(String mensagem, String textoCheckBox) {
			// No question with a checkbox is expected, so one is not answered but raises an
			// exception instead.
			throw new IllegalStateException("pergunta inesperada: " + mensagem);
		}

		@Override
		public void ocorreuUmEvento(Enum evento, Object... parametrosEvento) {
			System.out.println("EVENTO " + evento);
		}
	}
}
