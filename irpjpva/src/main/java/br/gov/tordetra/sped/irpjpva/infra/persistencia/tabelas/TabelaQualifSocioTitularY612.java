/*
 * Loads the same external table as TabelaQualifSocioTitular, since getEnumTabela and both codes
 * come from TABELA_QUALIF_SOCIO_TITULAR. It stores only the items whose codes are 10 through 17,
 * and it does so through its own Y612 DAO. The overridden preencherTabela reads the table file
 * line by line, turns each line into an item with the inherited extraiItemArquivo, and inserts the
 * kept items through getDao. getSingleton creates the instance lazily.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TabelaQualifSocioTitularY612 extends TabelaExterna {
	
	private static TabelaQualifSocioTitularY612 singleton;
	
	/**
	 * Reads the file as ISO-8859-1 and try-with-resources closes it. I/O errors come out as
	 * ExcecaoLeituraTabelaExterna and database errors as ExcecaoAcessoPersistencia.
	 */
	@Override
	protected void preencherTabela(String nomeArquivo) throws ExcecaoLeituraTabelaExterna,
        ExcecaoAcessoPersistencia {
		try (BufferedReader leitor = new BufferedReader(
                new InputStreamReader(new FileInputStream(nomeArquivo), "ISO-8859-1"))) {
            
            String linhaArquivo;
            
            if (!nomeArquivo.equals("")) {
                
                // pega a primeira linha e ignora
                leitor.readLine();
                
               
                // An empty file or a header-only file yields null here, and nothing is inserted.
                linhaArquivo = leitor.readLine();
                while (linhaArquivo != null) {
                	IItemDataSourceComValidade itemTabelaExterna = extraiItemArquivo(linhaArquivo);
                	
                	// Codes are compared as integers, so "10" and "010" both count as 10. A
                	// non-numeric code makes parseInt throw NumberFormatException, which passes
                	// out of this method.
                	int codigo = Integer.parseInt( itemTabelaExterna.getCodigo());
                	
                	// For example, "09" parses to 9 and is skipped, "17" is inserted, and "18" is
                	// skipped.
                	if ( codigo == 10 
                			|| codigo == 11
                			|| codigo == 12
                			|| codigo == 13
                			|| codigo == 14
                			|| codigo == 15
                			|| codigo == 16
                			|| codigo == 17
                		){               		
                		// Each accepted line is inserted at once, so rows inserted before a
                		// failure stay in place.
                		getDao().inserirObjeto(itemTabelaExterna);
                	}
                	
                   linhaArquivo = leitor.readLine();
                }
            }
            
        } catch (IOException e) {
            throw new ExcecaoLeituraTabelaExterna("Erro ao ler tabela externa", e);
        } catch (ExcecaoBanco e) {
            throw new ExcecaoAcessoPersistencia(e);
        }
	}
	
	/**
	 * Synchronized lazy creation; the field stays null when the constructor throws, so a later
	 * call retries.
	 */
	public static synchronized TabelaQualifSocioTitularY612 getSingleton() throws ExcecaoLeituraTabelaExterna,
    ExcecaoAcessoPersistencia {

		if (singleton == null) {
			singleton = new TabelaQualifSocioTitularY612();
			}
		
			return singleton;
		}

	private TabelaQualifSocioTitularY612() 
    throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		// Binds TabelaExterna to getDaoQualifSocioTitularY612, the DAO that preencherTabela writes
		// to through getDao.
		super(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoQualifSocioTitularY612());
	}
	
	public String getNomeRecursoDataSource() {
		Tabela tabela = SistemaTabelas.getTabela(getCodigoPacote(), getCodigoTabela());
		return SistemaTabelas.getCaminho(tabela);
	}

	public String getCodigoMensagem() {
		return "MSG_TABELA_QUALIF_SOCIO_TITULAR";
	}

	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR;
	}
	
	public String getCodigoPacote() {
	      return EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR.getPacote().getCod();
	}
	
	public String getCodigoTabela() {
	      return EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR.getCod();
	}
}
