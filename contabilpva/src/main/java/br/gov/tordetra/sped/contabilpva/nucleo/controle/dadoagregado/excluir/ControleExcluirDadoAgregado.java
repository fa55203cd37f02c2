/*
 * Deletes an aggregated-data entry. It opens the entry's own database, removes the RTF files
 * linked to its records, drops that database, and finally removes the entry from the master
 * database. Errors from the entry's database are only logged, so the master entry is still removed
 * when cleanup fails. A master database error is thrown as the application's access exception.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.excluir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.io.File;
import java.util.logging.Level;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExcluirDadoAgregado.class, versao = 1)
public class ControleExcluirDadoAgregado implements IControleExcluirDadoAgregado{

	/**
	 * The Aguarde annotation identifier is the same text as the AGUARDE_EXCLUIR_DADO_AGREGADO
	 * constant in the interface.
	 */
	@Override
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Excluindo Dado Agregado...", identificador="AGUARDE_EXCLUIR_DADO_AGREGADO")
	public void excluirDadoAgregado(DadoAgregado dadoAgregado) {
		
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(dadoAgregado);
	
		IPersistencia persistencia = null;
		
		try {
			persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(dadoAgregado.getDescritor()).abrirPersistencia(dadoAgregado.getNomeBD(), dadoAgregado.getDescritor(), configuracoes);
		
			// The J800 record count gives the number of index-named files to delete. For example,
			// 3 records remove 0.rtf, 1.rtf and 2.rtf under mysql/data/<database name>/, relative
			// to the working directory.
			long qtdeRegistros = persistencia.getRegistroDAO().selecionarQuantidade(dadoAgregado.getDescritor().getMetadadosRegistro("J800"));
		
			for (int i = 0; i < qtdeRegistros; i++) {
				File arq = new File("mysql/data/"+dadoAgregado.getNomeBD()+ "/" + i + ".rtf");
				
				arq.setWritable(true);
				
				// The result of delete is ignored, so files that are missing or cannot be deleted
				// are skipped without notice.
				arq.delete();	
			}
			
			MetadadosRegistro metaJ801 = dadoAgregado.getDescritor().getMetadadosRegistro("J801");
			
			// J801 may be absent from the descriptor. When it is present, each record's ARQ_RTF
			// field holds the path of a file to delete.
			if (metaJ801 != null) {
				IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metaJ801);
				
				for (Registro reg : registros) {		
					String caminho = reg.getCampo("ARQ_RTF").getValor();
					File arq = new File(caminho);
					
					arq.setWritable(true);
					
					arq.delete();		
				}
				
				registros.fechar();
			}
			
			// The database is dropped only after the file paths have been read from it, because
			// that step needs the open records.
			FachadaVepModuloPersistencia.getGerentePersistencia(dadoAgregado.getDescritor()).apagarPersistencia(dadoAgregado.getNomeBD(), configuracoes);
		
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only logged, and control falls through to the master
			// removal below.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		try {
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoDadoAgregado().removerObjeto(dadoAgregado);
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
		
	}

}
