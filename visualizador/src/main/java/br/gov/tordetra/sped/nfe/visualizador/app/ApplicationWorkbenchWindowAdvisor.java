/*
 * Sets up the main window of the viewer and runs its startup work. preWindowOpen applies the
 * theme, the toolbars and the title, and keeps the window configurer for postWindowOpen.
 * postWindowOpen reads paths from the plug-in preference store, checks the NFe and CTe folders,
 * and copies the bundled tutorial into place when needed. It then opens the tree view and the
 * welcome editor, runs an open or import command given on the command line, and maximizes the
 * shell. Failures in these steps are logged and startup goes on.
 */
package br.gov.tordetra.sped.nfe.visualizador.app;

import br.gov.tordetra.sped.nfe.visualizador.app.editors.BemVindoEditorInput;
import br.gov.tordetra.sped.nfe.visualizador.app.handlers.Abrir;
import br.gov.tordetra.sped.nfe.visualizador.app.handlers.Importar;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.util.Arquivos;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * WorkbenchWindowAdvisor permite manipular corretamente a configuração
 * da janela do workbench do visualizador de nfe/cte
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
    /**
     * Assigned in preWindowOpen and read at the end of postWindowOpen, so it relies on the
     * workbench calling preWindowOpen first; the constructor leaves it unset.
     */
    private IWorkbenchWindowConfigurer configurer;
    private static Recursos recursos = Recursos.getInstance();

	public ApplicationWorkbenchWindowAdvisor(
            IWorkbenchWindowConfigurer configurer)
    {
        super(configurer);
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
    {
        return new ApplicationActionBarAdvisor(configurer);
    }

    public void preWindowOpen()
    {
        // define o tema utilizado
        PlatformUI.getWorkbench().getThemeManager().setCurrentTheme("visualizador.app.theme.default");

        // Keeping the configurer here lets postWindowOpen reach the window's shell later.
        configurer = getWindowConfigurer();
	    configurer.setShowCoolBar(true);
	    configurer.setShowStatusLine(false);
        // The title text is looked up by key in the shared Recursos instance.
        configurer.setTitle(recursos.getString("Visualizador.Janela.Titulo"));
    }

    @Override
    public void postWindowOpen() {

        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        // Every later error in this method goes to this logger, which is built from the same
        // pathVisualizador value that holds the tutorial folder.
        FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));

        // One variable is reused for both repository folders; each File is only passed to
        // Arquivos.checkDir.
        File dirRepo = null;

        // lê do store e valida o caminho NFe
        dirRepo = new File(store.getString("pathNFe"));
        Arquivos.checkDir(dirRepo);


        // lê do store e valida o caminho CTe
        dirRepo = new File(store.getString("pathCTe"));
        Arquivos.checkDir(dirRepo);

        File sourceDir = null;
        File destDir = null;

        try
        {
	        String tutorialPath = store.getString("pathVisualizador");
	        String lastUpdate = store.getString("lastUpdate");
	        String releaseDate = recursos.getString("Visualizador.Data.Lancamento");

	        // The target is pathVisualizador/tutorial, for example /home/u/vis plus "tutorial"
	        // gives /home/u/vis/tutorial.
	        destDir = new File(tutorialPath + File.separator + "tutorial");

	        // The tutorial is copied when the target folder is missing, or when the stored
	        // lastUpdate differs from the release date in Recursos. Only the second case writes
	        // lastUpdate, so after a first copy the next start may copy again.
	        if (!destDir.exists())
	        {
        		// FileLocator.toFileURL turns the /tutorial entry of the visualizador.app bundle
        		// into a file: URL, so that a plain File can be used as the copy source.
        		sourceDir = new File(FileLocator.toFileURL(Platform.getBundle("visualizador.app").getEntry("/tutorial")).getPath());
        		Arquivos.copyDirectory( sourceDir, destDir );
	        }
	        else if (!lastUpdate.equals(releaseDate))
	        {
		        destDir = new File(tutorialPath + File.separator + "tutorial");
	        	sourceDir = new File(FileLocator.toFileURL(Platform.getBundle("visualizador.app").getEntry("/tutorial")).getPath());
	        	Arquivos.copyDirectory( sourceDir, destDir );
	        	// Storing the release date means a later start with the same release date skips
	        	// the copy.
	        	store.setValue("lastUpdate", releaseDate);
	        }


        }
        catch (IOException ioe)
        {
            // A failed copy is only logged, and startup goes on to open the views.
            logger.log(ioe);
        }

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage page = window.getActivePage();
        BemVindoEditorInput input = new BemVindoEditorInput();
        try {
        	// The tree view sets the repository path, which the command-line import below needs.
        	page.showView(TreeView.ID);
           	// The editor is opened by id with a fresh BemVindoEditorInput. A PartInitException
           	// from either part is logged, and the command line is still processed.
           	page.openEditor(input, "br.gov.tordetra.sped.nfe.visualizador.app.editors.BemVindoEditor");

		} catch (PartInitException pie) {

	        logger.log(pie);
		}

        // lê a linha de comando
        final String[] args = Platform.getCommandLineArgs();

		// This shell is the parent of the warning dialogs shown below.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

        // processa a linha de comando de acordo com a quantidade e conteúdo
        // dos parâmetros
        int i = 0;
        // Only an empty argument list or exactly two arguments avoid the warning. For two
        // arguments, args[0] is the flag and args[1] is the path, since i stays 0. For example "-i
        // /tmp/x.xml" runs Importar with importar.caminho set to /tmp/x.xml.
        if (args.length > 0)
        {
        	if (args.length == 2)
        	{
        		if ( (args[i].equals("-a")) || (args[i].equals("--abrir")) )
        		{
        			// chama o comando Abrir
        			HashMap<String, String> parameters = new HashMap<String, String>();
        			parameters.put("abrir.parametro_origem", "linhacomando");
        			parameters.put("abrir.caminho", args[i + 1]);

        			Abrir abrirCommand = new Abrir();
        			// The handler is called directly rather than through the command service. The
        			// event therefore carries only the parameter map, with no command, trigger or
        			// application context.
        			ExecutionEvent event = new ExecutionEvent(null, parameters, null, null);
        			try
        			{
        				abrirCommand.execute(event);
        			}
        			catch (ExecutionException ee)
        			{
        				logger.log(ee);
        			}
        		}
        		else if ( (args[i].equals("-i")) || (args[i].equals("--importar")) )
        		{
        			// chama o comando Importar
        			HashMap<String, String> parameters = new HashMap<String, String>();
        			parameters.put("importar.parametro_origem", "linhacomando");
        			parameters.put("importar.caminho", args[i + 1]);

        			Importar importarCommand = new Importar();
        			ExecutionEvent event = new ExecutionEvent(null, parameters, null, null);
        			try
        			{
        				importarCommand.execute(event);
        			}
        			catch (ExecutionException ee)
        			{
        				logger.log(ee);
        			}
        		}
        		else
        		{
        			// parâmetro inválido
        			logger.log("LINHA DE COMANDO: Argumentos inválidos: " + args[i] + " " + args[i + 1] + "\n");
        			// An unknown flag is logged with both arguments, and the user sees the same
        			// warning as for a wrong count.
        			Mensagens.showMsg(shell, "Aviso", "LinhaComando.ParametroInvalido.Msg", null);
        		}
        	}
        	else
        	{
        		// exibe mensagem indicando problemas com os argumentos passados
        		logger.log("LINHA DE COMANDO: Quantidade de argumentos incorreta: " + args.length + "\n");
        		Mensagens.showMsg(shell, "Aviso", "LinhaComando.ParametroInvalido.Msg", null);
        	}
        }

        // Maximizing is done only when the kept configurer's window has a shell.
        if (configurer.getWindow().getShell() != null) {
			configurer.getWindow().getShell().setMaximized(true);
		}
        super.postWindowOpen();
    }
}
