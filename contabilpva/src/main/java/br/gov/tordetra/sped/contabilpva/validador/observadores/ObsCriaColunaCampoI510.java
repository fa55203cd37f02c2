/*
 * For each complete record describing a custom column, adds the same field definition to both
 * record types I550 and I555. Type, size, decimals and edit component come from TIPO_CAMPO,
 * TAM_CAMPO and DEC_CAMPO. For each target, the database column is created only when
 * colunaJaExiste finds none. The descriptor metadata gets the field only when it lacks that id, so
 * neither is added twice.
 */
package br.gov.tordetra.sped.contabilpva.validador.observadores;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoEnumInexistente;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;

public class ObsCriaColunaCampoI510 implements IObservadorLeituraRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public void registroLido(Registro registro) {
		//verifica se o registro tem todos os campos esperados
		int camposInformados = registro.getCampos().size();
		int camposEsperados = registro.getMetadadosRegistro().getMetadadosCampos().size();
		if(camposInformados < camposEsperados)
			return;

		String componente = String.valueOf(EnumComponentesSwixml.TEXTO.getCodigo());
		String nome = "CAMPO_REF_LINHA_" + registro.getNumeroLinhaArquivo();
		String rotulo = registro.getCampo("NM_CAMPO").getValor();
		String descricao = registro.getCampo("DESC_CAMPO").getValor();

		// An empty TIPO_CAMPO keeps CARACTER, and an unknown code raises ExcecaoEnumInexistente
		// and also falls back to CARACTER. Only NUMERICO switches the component to the integer
		// one.
		EnumTipoCampo tipo = EnumTipoCampo.CARACTER;
		if (!Campo.verificaVazio(registro.getCampo("TIPO_CAMPO").getValor())){
			try {
				tipo = EnumTipoCampo.get(registro.getCampo("TIPO_CAMPO").getValor());
				if (tipo == EnumTipoCampo.NUMERICO) componente = String.valueOf(EnumComponentesSwixml.INTEIRO.getCodigo());
			} catch (ExcecaoEnumInexistente e1) {
				tipo = EnumTipoCampo.CARACTER;
			}
		}

		// Size is at least 1: an empty TAM_CAMPO or a value such as 0 leaves 1, while 30 gives 30.
		// A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
		// caught here.
		int aux, tamanho = 1;
		if (!Campo.verificaVazio(registro.getCampo("TAM_CAMPO").getValor())){
			aux = Integer.parseInt(registro.getCampo("TAM_CAMPO").getValor());
			tamanho = aux > tamanho ? aux : tamanho;
		}

		int decimais = 0;
		// Decimals are read after the type, so a positive DEC_CAMPO replaces the integer component
		// with the decimal one, e.g. a numeric type with 2 decimals edits as DECIMAL.
		if (!Campo.verificaVazio(registro.getCampo("DEC_CAMPO").getValor())){
			decimais = Integer.parseInt(registro.getCampo("DEC_CAMPO").getValor());
			if (decimais > 0) componente = String.valueOf(EnumComponentesSwixml.DECIMAL.getCodigo());
		}

		// Two separate objects are built because each gets its own edit metadata, with a Y
		// position taken from its own target record.
		MetadadosCampo metadadosCampoAdicionalI550 = new MetadadosCampo(nome, descricao, rotulo, tipo, tamanho, decimais);
		MetadadosCampo metadadosCampoAdicionalI555 = new MetadadosCampo(nome, descricao, rotulo, tipo, tamanho, decimais);

		MetadadosRegistro metadadosRegistroAlterado;
		// Both targets share one try block, so a persistence failure on I550 is logged and the
		// I555 steps are skipped.
		try {
			// Table names take the reg_ prefix. When the lookup fails it returns false, and adding
			// the column is attempted anyway.
			if(!colunaJaExiste("reg_I550", metadadosCampoAdicionalI550.getId()))
				persistencia.adicionarCampoEmRegistro(metadadosCampoAdicionalI550, "I550");

			metadadosRegistroAlterado = descritor.getMetadadosRegistro("I550");
			// The metadata check is separate from the column check, so a column already in the
			// database still gets its descriptor field when the field is missing.
			if (metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicionalI550.getId()) == null){
				int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
				MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
				metadadosCampoAdicionalI550.addMetadados(metadadosEdicaoCampo);
				metadadosRegistroAlterado.addMetadados(metadadosCampoAdicionalI550);
			}

			if(!colunaJaExiste("reg_I555", metadadosCampoAdicionalI555.getId()))
				persistencia.adicionarCampoEmRegistro(metadadosCampoAdicionalI555, "I555");

			metadadosRegistroAlterado = descritor.getMetadadosRegistro("I555");
			if (metadadosRegistroAlterado.getMetadadosCampo(metadadosCampoAdicionalI555.getId()) == null){
				int posicaoY = metadadosRegistroAlterado.getMetadadosCampos().size();
				MetadadosEdicaoCampo metadadosEdicaoCampo = new MetadadosEdicaoCampo(true, true, 0, posicaoY, 20, componente, "", true);
				metadadosCampoAdicionalI555.addMetadados(metadadosEdicaoCampo);
				metadadosRegistroAlterado.addMetadados(metadadosCampoAdicionalI555);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Asks the embedded database, through the COLUNA_EXIST query in the common queries XML,
	 * whether the table has the column, with BD set to the persistence database name. Any returned
	 * row means it exists, and query errors are logged and give false.
	 */
	protected boolean colunaJaExiste(String tabela, String coluna) {
		BDEmbutidoFachada fachadaBancoTabelas = null;
        ResultSet resultColuna = null;

        ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
          // define o caminho XML dentro dos resources
        configConexao
                .setConfiguracao(
                        ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES,
                        "/descritor/comum/queries/queries.xml");

        fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

        try {
    		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
    		provedor.adicionarParametro("BD", persistencia.getRegistroDAO().getNomeBanco());
    		provedor.adicionarParametro("TABELA", tabela);
    		provedor.adicionarParametro("NOME_COLUNA", coluna);

            resultColuna = fachadaBancoTabelas.executarQueryDoXml("COLUNA_EXIST", provedor, false, false);

            // A null result set counts as the column being absent.
            if (resultColuna != null && resultColuna.next()) {
            	return true;
            }
        } catch (SQLException | ExcecaoBanco e) {
        	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        } finally {
            // The result set and data source are closed only when a result set was obtained, and
            // this also runs after the return true above.
            try {
                if (resultColuna != null) {
                    resultColuna.close();
                    fachadaBancoTabelas.getSessao().getGerenteDataSource()
                            .fechar();
                }
            } catch (SQLException e) {
            	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
		return false;
	}
}
