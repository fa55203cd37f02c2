/*
 * Supplies the locations of the RTF content listed by the J800 records of an imported file. The
 * J800 offsets come from the DAO taken from the persistence factory and are mapped into
 * OffsetsJ800 beans. getArrayCaminhosRTF builds label and path pairs from each record's file name
 * under the working directory. The deprecated getCaminhosRTF copies the byte range of the first
 * record out of the imported file into a temporary .rtf file and caches its path.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.controle;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoOutrasInformacoes;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class ControleOutrasInformacoes extends ControleGerarRelatorioAbstrato {

	private String caminhosRTF = "";
	private IDaoOutrasInformacoes daoOutrasInformacoes;

	public ControleOutrasInformacoes(
			PersistenciaEntidadeDeArquivoImportado persistencia,
			EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
		this.daoOutrasInformacoes = persistencia.getFabricaDAORelatorios()
				.getDaoOutrasInformacoes();
		this.entidadeDeArquivoImportado = entidadeDeArquivoImportado;
	}

	/**
	 * Any DAO or mapping error is logged at SEVERE and rethrown as the system error built by
	 * FabricaExcecao.
	 */
	private List<OffsetsJ800> getListaOffsetsJ800() {
		List<OffsetsJ800> listaJ800 = null;

		try {
			listaJ800 = CustomResultSet.getListDomainEnt(new OffsetsJ800(),
					daoOutrasInformacoes.getRegJ800());
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

		return listaJ800;
	}

	public String[][] getArrayCaminhosRTF() throws ExcecaoErroSistema {
			String path = System.getProperty("user.dir");
			List<OffsetsJ800> listaJ800 = this.getListaOffsetsJ800();
			// One row per J800 record, column 0 the label and column 1 the path; e.g. two records
			// give "RTF - 1" and "RTF - 2", each path being user.dir, the separator and ARQ_RTF.
			String[][] retorno = new String[listaJ800.size()][2];
			int index = 0;
			for (Iterator<OffsetsJ800> iterator = listaJ800.iterator(); iterator.hasNext();) {
				OffsetsJ800 offsetsJ800 = iterator.next();
				retorno[index][0] = "RTF - " + (index+1);
				retorno[index][1] = path + File.separator + offsetsJ800.getARQ_RTF();
				index++;
			}
			return retorno;
	}

	@Deprecated
	public String getCaminhosRTF() throws ExcecaoErroSistema {

		// An empty string marks the path as not yet computed, so a found path is reused; with no
		// J800 record or an offset of -1 the field stays empty and the work is redone on the next
		// call.
		if (this.caminhosRTF.equals("")) {

			String path = this.getEntidadeDeArquivoImportado().getLocalizacaoArquivo();

			List<OffsetsJ800> listaJ800 = this.getListaOffsetsJ800();
			if (listaJ800.isEmpty()) {
				return this.caminhosRTF;
			}

			// Somente o primeiro registro J800 e extraido.
			long byteInicial = listaJ800.get(0).getInicio();
			long byteFinal = listaJ800.get(0).getFim();

			// -1 in either offset means there is no range, so the result stays empty.
			if (byteInicial != -1 && byteFinal != -1) {
				caminhosRTF = separarConteudoEConverter(path, byteInicial,
						byteFinal);
			}
		}

		return this.caminhosRTF;

	}

	private EntidadeDeArquivoImportado getEntidadeDeArquivoImportado() {
		return entidadeDeArquivoImportado;
	}

	// Copia o trecho [byteInicial, byteFinal) do arquivo para um RTF temporario e retorna seu caminho.
	private static String separarConteudoEConverter(String path, long byteInicial, long byteFinal) throws ExcecaoErroSistema {

		String caminhosRTF = "";
		// Copies in blocks of at most 1024 bytes; quantidadeDeBytes shrinks to the remaining count
		// near the end so nothing past byteFinal is read.
		byte[] b = new byte[1024];
		int quantidadeDeBytes = 1024;

		try {
			File arqTempSaidaRTF = File.createTempFile("saidaRTF", ".rtf");
			// The temp file is removed when the JVM exits, so the returned path holds only for
			// this run.
			arqTempSaidaRTF.deleteOnExit();

			caminhosRTF = arqTempSaidaRTF.getPath();

			try (RandomAccessFile file = new RandomAccessFile(path, "r");
					OutputStream saida = new FileOutputStream(arqTempSaidaRTF)) {
				file.seek(byteInicial);

				int quantidadeBytesLidos = -1;
				if ((byteFinal - byteInicial) < 1024) {
					quantidadeDeBytes = (int)(byteFinal - byteInicial);
				}

				// The loop ends when read returns 0 (the remaining count reached 0) or -1 (end of
				// file); e.g. range 100 to 2600 reads 1024, 1024, then 452 bytes, the count drops
				// to 0 and the next read returns 0, leaving 2500 bytes copied.
				while ((quantidadeBytesLidos = file.read(b, 0, quantidadeDeBytes)) > 0) {

					saida.write(b, 0, quantidadeBytesLidos);
					byteInicial += quantidadeBytesLidos;
					if ((byteFinal - byteInicial) < 1024) {
						quantidadeDeBytes = (int)(byteFinal - byteInicial);
					}
				}

			}


		} catch (IOException e) {
			// A failure creating, reading or writing either file becomes the file error carrying
			// the read-error message.
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ERRO_LEITURA_ARQUIVO.getMensagem(), e);
		}

		return caminhosRTF;
	}

}
