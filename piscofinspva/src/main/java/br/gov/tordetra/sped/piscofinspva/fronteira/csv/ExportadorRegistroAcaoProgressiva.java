package br.gov.tordetra.sped.piscofinspva.fronteira.csv;

import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Realiza a exportação dos registros de um tipo para um arquivo CSV
 * 
 */
public class ExportadorRegistroAcaoProgressiva extends AcaoProgressivaComTitulo<String, String> {

	
	private String id;
	private String caminhoArquivo;
	private int contador;
	private long quantidade;
	private DescritorEscrituracao descritor;
	private DialogExportarRegistro dialogExportarRegistro;
	
	/**
	 * Construtor da exportação dos registros
	 * @param idRegistro id do registro a ser exportado
	 * @param caminhoArquivo 
	 * @param descritor 
	 * @param dialogExportarRegistro
	 */
	public ExportadorRegistroAcaoProgressiva(String idRegistro, String caminhoArquivo, DescritorEscrituracao descritor, DialogExportarRegistro dialogExportarRegistro) {
		this.id = idRegistro;
		this.caminhoArquivo = caminhoArquivo;
		this.descritor = descritor;
		this.dialogExportarRegistro = dialogExportarRegistro;
	}

	/**
	 * Retorna o título da ação.
	 * 	
	 * @return String do titulo da ação.
	 */
	@Override
	public String getTitulo() {
		return TitulosFronteira.EXPORTAR_REGISTRO_CSV.getTitulo();
	}

	/**
	 * Retorna o progresso para ser exibido na barra.
	 * 
	 * @return int do progresso
	 */
	@Override
	public int getProgresso() {
		// Percentage of records written so far, e.g. 25 of 200 gives 12. quantidade is set only
		// inside run(), so before that this divides by zero in double arithmetic and the cast
		// yields 0.
		return (int) (contador * 100.00 / quantidade);
	}

	/**
	 * Método utilizado para realizar qualquer operação que possa ser necessária
	 * para encerrar a ação progressiva, mesmo se ocorrer algum erro.
	 */
	@Override
	public void encerrar() {

	}

	/**
	 * Retorna um objeto com todas as informações processadas.
	 * 
	 * @return Objeto resultado do processamento.
	 */
	@Override
	public String getObjetoProcessado() {
				return null;
	}

	/**
	 * Roda a thread de exportação dos registros
	 */
	@Override
	public void run() {
		try {
			// The header lists ancestor fields first and the record's own fields last, matching
			// the order in which each data line is built.
			String cabecalho = getDescricaoCampos(descritor.getMetadadosRegistro(id), "");
			if (!Campo.verificaVazio(cabecalho)) {
				IPersistencia persistencia = ((IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class)).getEdicaoEscrituracaoAberta().getPersistencia();
				quantidade = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro(id));
				
				// No file is created when the record type has no rows; only a warning is shown.
				if (quantidade > 0) {
					File arquivo = new File(caminhoArquivo);
					
					if (arquivo.exists()) {
						int opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(MensagensSistema.MSG_ARQ_JA_EXISTE.getMensagem(), arquivo.getAbsolutePath()));
						
						// Only an explicit "no" aborts; any other answer goes on and overwrites
						// the file.
						if (opcao == JOptionPane.NO_OPTION)
							return;
					} 
					
					if (arquivo.getParentFile() != null && ! arquivo.getParentFile().exists()) {
						arquivo.getParentFile().mkdirs();
					}
									
					// Opened in truncate mode with UTF-8 and autoflush on println.
					try (PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arquivo, false), "UTF-8")), true)) {
						pw.println(cabecalho);
						
						IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro(id));
						for (Registro r : registros) {
							contador++;
							StringBuilder sb = new StringBuilder();
							
							// Ancestor fields come before the record's own fields so each column
							// lines up with the header: the list holds the record first, then its
							// parents up to the root, so it is read from the root down, without the record.
							List<Registro> ascendentes = persistencia.getRegistroDAO().selecionarRegistrosAscendentes(r);
							for (int i = ascendentes.size() - 1; i > 0; i--) {
								processarCampos(ascendentes.get(i).getCampos(), sb);
							}
							
							// Processa campos do registro (que sempre estará no final)
							processarCampos(r.getCampos(), sb);
							
							// Para não gerar campos com valor vazio
							if (sb.length() > 1) {
								// Drops the trailing ';' left by processarCampos; a line of length
								// 1 or less is skipped.
								pw.println(sb.substring(0, sb.length() - 1));
							}
						}
						if (pw.checkError()) {
							ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Erro ao gravar o arquivo.");
							return;
						}
					} catch (UnsupportedEncodingException e) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
						return;
					} catch (FileNotFoundException e) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
						return;
					}
					
					// This success message and hiding the dialog run only when the file was written.
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Exportação realizada com sucesso.");
					dialogExportarRegistro.setVisible(false);
				} else {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não existem registros para exportar.");
				}		
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	private void processarCampos(List<Campo> campos, StringBuilder sb) {
		for (Campo c : campos) {
			// Text fields are wrapped in double quotes and the other types are written as is;
			// every value ends with ';', quotes inside a value are doubled, and a null value
			// is written as empty.
			String valor = c.getValor() == null ? "" : String.valueOf(c.getValor());
			if (c.getMetadadosCampo().getTipo() == EnumTipoCampo.CARACTER)
				sb.append('\"').append(valor.replace("\"", "\"\"")).append("\";");
			else
				sb.append(valor).append(';');
		}
	}
	
	/**
	 * Walks up to the root record. Each level puts its own field names before the text gathered
	 * from its child, so the root's fields come first; the trailing ';' is removed only at the
	 * root.
	 */
	private String getDescricaoCampos(MetadadosRegistro mr, String descricaoAtual) {
		StringBuilder sb = new StringBuilder();
		for (MetadadosCampo c : mr.getMetadadosCampos()) {
			sb.append('"').append(c.getDescricao()).append("\";");
		}
		sb.append(descricaoAtual);
		
		MetadadosRegistro mrPai = mr.getMetadadosRegistroPai();
		if (mrPai == null) {
			descricaoAtual = sb.toString();
			if (!Campo.verificaVazio(descricaoAtual))
				descricaoAtual = (descricaoAtual.substring(0, descricaoAtual.length() - 1));
			return descricaoAtual;
		} else {
			return getDescricaoCampos(mrPai, sb.toString());
		}
	}
}
